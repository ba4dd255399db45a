/*
 * Runs a forced firmware upgrade for the connected printer from an activity with no other work.
 * initViewAfterParent reads the printer config and, when there is none, logs and finishes.
 * Otherwise it takes the raw config versions for devices whose YX, YX two-inch, YX four-inch or AY
 * command check is true. For other devices it computes the versions with FirmwareVersionHelper and
 * the config version, and it uses empty strings when DeviceManager has no devices. upgradeVersion
 * then calls the inherited beginOTA unless both strings are empty.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import com.talranex.data.devices.Devices;
import com.talranex.data.print.PrinterConfig;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.edit.ui.bt.BluetoothBaseActivity;

import log.Logger;

import printer.ActivityStack;
import printer.DeviceManager;
import printer.PrinterManager;

import app.ble.FirmwareVersionHelper;

import util.StringUtils2;

public class GlobalDialogActivity extends BluetoothBaseActivity {

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_global_dialog;
    }


    /**
     * Finishes only when both versions are empty; one non-empty value, such as an empty firmware
     * with a set hardware version, is enough to call beginOTA.
     */
    private void upgradeVersion(String firmwareVersion, String hardwareVersion) {
        if (StringUtils2.isEmpty(firmwareVersion) && StringUtils2.isEmpty(hardwareVersion)) {
            ActivityStack.getInstance().finishActivity(this);
            return;
        }
        beginOTA(firmwareVersion, hardwareVersion);
    }

    @Override
    public void initViewAfterParent() {
        // Passing 0 for both animations shows this activity without a transition.
        overridePendingTransition(0, 0);
        PrinterInfo printerInfo = PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo();
        if (printerInfo != null && printerInfo.getPrinterConfig() != null) {
            PrinterConfig printerConfig = printerInfo.getPrinterConfig();
            if (printerConfig != null) {
                String firmwareVersion;
                String hardwareVersion;
                Devices devices = DeviceManager.getInstance(GlobalDialogActivity.this).getDevices();
                if (devices != null) {
                    String firWareVersion = printerConfig.getFirmwareVersion();
                    String hardWareVersion = printerConfig.getHardwareVersion();
                    if (devices.isYXCommand() || devices.isYXTwoInchCommand() || devices.isYXFourInchCommand() || devices.isAYCommand()) {
                        firmwareVersion = firWareVersion;
                        hardwareVersion = hardWareVersion;
                    } else {
                        firmwareVersion = FirmwareVersionHelper.getNewFirmwareVersion(printerConfig.getFirmwareVersion(), printerConfig.getConfigVersion());
                        hardwareVersion = FirmwareVersionHelper.getNewHardwareVersion(printerConfig.getHardwareVersion(), printerConfig.getConfigVersion());
                    }
                } else {
                    // No devices gives two empty versions, so upgradeVersion finishes the activity
                    // instead of upgrading.
                    firmwareVersion = "";
                    hardwareVersion = "";
                }
                upgradeVersion(firmwareVersion, hardwareVersion);
            }
        } else {
            Logger.e("获取打印机配置失败");
            ActivityStack.getInstance().finishActivity(this);
        }

    }

    @Override
    public void onBatteryAndChargeStatus(int batteryLevel, boolean isCharging) {

    }

    @Override
    public boolean isOTAForceMode() {
        // Always reports force mode to the base class.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, also passes this activity to ActivityStack.finishActivity.
        ActivityStack.getInstance().finishActivity(this);
    }
}
