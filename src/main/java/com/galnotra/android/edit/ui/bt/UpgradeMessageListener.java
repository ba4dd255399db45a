/*
 * Handles the two buttons of the upgrade message dialog. Cancel closes the global dialog only when
 * the activity reports OTA force mode, and otherwise does nothing. Confirm resets the shared
 * manager's upgrade step to Default, closes its connection and finishes the activity.
 */
package com.galnotra.android.edit.ui.bt;

import com.galnotra.android.base_lib.print.bt.enumbean.FirmwareStep;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageUpgradeDialog;

import app.bluetooth.impl.BTPrinterManager;

public class UpgradeMessageListener implements MessageUpgradeDialog.OnListener {
    private final BluetoothBaseActivity activity;

    public UpgradeMessageListener(BluetoothBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        if (activity.isOTAForceMode()) {
            activity.finishGlobalDialog();
        }
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        // The step is reset before the connection closes, so the manager is back at Default by the
        // time close runs.
        BTPrinterManager.getInstance().setFirmwareUpgradeStep(FirmwareStep.Default);
        BTPrinterManager.getInstance().close(true);
        activity.finish();
    }
}
