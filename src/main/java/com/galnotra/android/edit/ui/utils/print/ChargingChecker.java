/*
 * Decides whether printing may go ahead given the printer's charging state. verifyChargingState
 * skips the check for devices flagged by isPrintWhiteCharging. Otherwise it sends a battery query
 * whose mode depends on the device's command family, reads the charge flag that BTPrinterManager
 * then holds, and reports block, print or error through ChargingListener.
 */
package com.galnotra.android.edit.ui.utils.print;

import android.app.Activity;

import com.talranex.data.devices.Devices;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.print.bluetooth.BatteryMode;
import com.galnotra.android.base_lib.widget.CoolDialog;

import log.Logger;

import app.bluetooth.impl.BTPrinterManager;
import print.control.PrintEventListener;
import printer.DeviceManager;
import printer.PrinterManager;

public class ChargingChecker {
    /**
     * Created eagerly when the class loads; getInstance returns whatever this public, non-final
     * field currently holds.
     */
    public static volatile ChargingChecker manager = new ChargingChecker();

    public static ChargingChecker getInstance() {
        return manager;
    }

    public void showChargingErrorDialog(Activity mContext,
                                        final PrintEventListener listener) {
        new CoolDialog.Builder(mContext).setTitle(mContext.getString(R.string.str_the_printer_is_charging_title))
                .setMessage(mContext.getString(R.string.str_the_printer_is_charging_content))
                .setSure(mContext.getString(R.string.str_ojbk), mContext.getResources().getColor(R.color.app_color), ((dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onPrintReady();
                    }
                })).build().show();
    }

    /**
     * listener is used without a null check on every path, so callers must pass one.
     */
    public void verifyChargingState(ChargingListener listener) {
        Devices devicesBean = DeviceManager.getInstance(ContextUtils.getContext()
        ).getDevices();

        //白色板子，或者无线电池充电，则显示可以进行传输文件。
        if (!devicesBean.isPrintWhiteCharging()) {
            // AY is tested before YX, so a device reporting both uses BATTERY_MODE_AY; a device
            // with neither keeps the EZ normal mode.
            BatteryMode batteryMode = BatteryMode.BATTERY_MODE_EZ_NORMAL;
            if (devicesBean.isAYCommand()) {
                batteryMode = BatteryMode.BATTERY_MODE_AY;
            } else if (devicesBean.isYXCommand() || devicesBean.isYXTwoInchCommand()) {
                batteryMode = BatteryMode.BATTERY_MODE_YX;
            }

            PrinterManager.getInstance(ContextUtils.getContext()).getBattery(new PrinterManager.PrintCallback() {
                @Override
                public void getComplete() {
                }

                @Override
                public void getSuccess() {
                    Logger.d("requestBattery getSuccess 指令发送完成: ");

                    // Both values come from the BTPrinterManager singleton after the query
                    // succeeds, not from a callback argument.
                    int battery = BTPrinterManager.getInstance().getDevicesBattery();
                    boolean isDevicesCharge = BTPrinterManager.getInstance().isDevicesCharge();
                    Logger.d("requestBattery getSuccess 指令发送完成: "
                            + "requestBattery battery:" + battery + "\t" + "isDevicesCharge:" + isDevicesCharge);

                    if (isDevicesCharge) {
                        listener.onVerifyChargingBlock();
                    } else {
                        listener.onVerifyChargingPrinting();
                    }
                }

                @Override
                public void getError(int error) {
                    listener.onError(error);
                }
            }, batteryMode, true);
        } else {
            // White-charging devices report printing allowed without querying the printer.
            listener.onVerifyChargingPrinting();
        }
    }

    public interface ChargingListener {
        void onVerifyChargingPrinting();

        void onVerifyChargingBlock();

        void onError(int error);
    }
}
