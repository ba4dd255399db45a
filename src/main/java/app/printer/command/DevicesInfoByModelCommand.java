/*
 * Loads device info with a PrinterInfoLoader method chosen by the connected device's type from
 * DeviceManager: the two-inch loader, then the four-inch loader, otherwise the generic one. All
 * three branches end the same way: a failure reports -2 to the chain callback, and a success
 * passes the info to the optional result handler and then to the chain callback.
 */
package app.printer.command;

import android.content.Context;

import com.talranex.data.devices.Devices;
import com.talranex.data.devices.info.AYDevicesInfo;

import deviceinfo.PrinterInfoLoader;
import printer.DeviceManager;

public class DevicesInfoByModelCommand implements Command2<AYDevicesInfo> {
    public final Context context;
    public final ResultHandler<AYDevicesInfo> resultHandler;

    public DevicesInfoByModelCommand(Context context, ResultHandler<AYDevicesInfo> resultHandler) {
        this.context = context;
        this.resultHandler = resultHandler;
    }

    @Override
    public void execute(Callback2<AYDevicesInfo> callback) {
        PrinterInfoLoader infoLoader = new PrinterInfoLoader();
        Devices devices = DeviceManager.getInstance(context).getDevices();
        // The two-inch check comes first, so a device for which both checks were true would take
        // the two-inch path.
        if (devices.isYXTwoInchCommand()) {
            infoLoader.getDevicesInfoWithDpiAndHardwareVersion(new PrinterInfoLoader.DevicesInfoCallback() {
                @Override
                public void onGetInfoError() {
                    // -2 marks a loader failure here, while DevicesInfoCommand uses -1, so an
                    // interrupt listener can tell the two commands apart by code.
                    callback.onError(-2);
                }

                @Override
                public void onGetInfoSuccess(AYDevicesInfo ayDevicesInfo) {
                    // The handler runs before onSuccess because in CommandChain onSuccess
                    // immediately starts the next step, so the handler has seen the info before
                    // that step begins.
                    if (resultHandler != null) {
                        resultHandler.onResult(ayDevicesInfo);
                    }
                    callback.onSuccess(ayDevicesInfo);
                }
            });
        } else if (devices.isYXFourInchCommand()) {
            infoLoader.getDevicesInfoFormInchFour(new PrinterInfoLoader.DevicesInfoCallback() {
                @Override
                public void onGetInfoError() {
                    callback.onError(-2);
                }

                @Override
                public void onGetInfoSuccess(AYDevicesInfo ayDevicesInfo) {
                    if (resultHandler != null) {
                        resultHandler.onResult(ayDevicesInfo);
                    }
                    callback.onSuccess(ayDevicesInfo);
                }
            });
        } else {
            infoLoader.getDevicesInfo(new PrinterInfoLoader.DevicesInfoCallback() {
                @Override
                public void onGetInfoError() {
                    callback.onError(-2);
                }

                @Override
                public void onGetInfoSuccess(AYDevicesInfo ayDevicesInfo) {
                    if (resultHandler != null) {
                        resultHandler.onResult(ayDevicesInfo);
                    }
                    callback.onSuccess(ayDevicesInfo);
                }
            });
        }
    }
}
