/*
 * Reads the printer's battery level and charging state as a command. It picks a battery query mode
 * from the current device's command-set flags and asks PrinterManager to query. On success it
 * reads both values back from BTPrinterManager and gives the pair first to the optional result
 * handler, then to the caller's callback.
 */
package app.printer.command;

import android.content.Context;
import android.util.Pair;

import com.talranex.data.devices.Devices;
import com.galnotra.android.base_lib.print.bluetooth.BatteryMode;

import app.bluetooth.impl.BTPrinterManager;
import printer.DeviceManager;
import printer.PrinterManager;

public class BatteryCommand implements Command2<Pair<Integer, Boolean>> {

    public final Context context;
    /**
     * May be null; when it is set, it sees each successful result before the callback does.
     */
    public final ResultHandler<Pair<Integer, Boolean>> resultHandler;

    public BatteryCommand(Context context, ResultHandler<Pair<Integer, Boolean>> resultHandler) {
        this.context = context;
        this.resultHandler = resultHandler;
    }

    @Override
    public void execute(Callback2<Pair<Integer, Boolean>> callback) {
        // AY is tested before YX, so a device that reports both uses AY mode; a null device list,
        // or one matching neither, falls back to EZ normal.
        final BatteryMode type;
        Devices devices = DeviceManager.getInstance(context).getDevices();
        if (devices == null) {
            type = BatteryMode.BATTERY_MODE_EZ_NORMAL;
        } else if (devices.isAYCommand()) {
            type = BatteryMode.BATTERY_MODE_AY;
        } else if (devices.isYXCommand() || devices.isYXTwoInchCommand()) {
            type = BatteryMode.BATTERY_MODE_YX;
        } else {
            type = BatteryMode.BATTERY_MODE_EZ_NORMAL;
        }

        PrinterManager.getInstance(context).getBattery(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
            }

            @Override
            public void getError(int error) {
                callback.onError(error);
            }

            @Override
            public void getSuccess() {
                // The success callback carries no values, so level and charge state are read from
                // the Bluetooth manager's current state.
                int vol = BTPrinterManager.getInstance().getDevicesBattery();
                boolean isCharging = BTPrinterManager.getInstance().isDevicesCharge();
                Pair<Integer, Boolean> result = new Pair<>(vol, isCharging);
                if (resultHandler != null) {
                    resultHandler.onResult(result);
                }
                callback.onSuccess(result);
            }
        }, type, true);
    }
}
