/*
 * Receives the device's checksum reply at the end of the third upgrade step, through the transport
 * progress dialog's listener. It closes the dialog and compares the reply with the file checksum
 * computed locally in FirmwareUpgradeData. An exact match marks the upgrade successful there
 * before the success dialog is shown; any difference reports a verification failure.
 */
package com.galnotra.android.edit.ui.bt;

import com.talranex.data.enums.FirmwareError;
import com.talranex.uitils.HexUtils;
import com.galnotra.android.edit.ui.utils.FirmwareUpgradeData;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.TransportProgressDialog;
import com.galnotra.android.edit.ui.widget.dialog.TransportProgressListeners;

import java.util.Arrays;

import log.Logger;

public class FileCheckSumListener implements TransportProgressDialog.OnListener {
    private final BluetoothBaseActivity activity;

    public FileCheckSumListener(BluetoothBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseDialog dialog, byte[] responseData) {
        dialog.dismiss();
        byte[] localCRC = FirmwareUpgradeData.getInstance().getFileCheckSum();
        Logger.d("BluetoothBaseActivity  固件常规升级第三步 发送FileCheckSum成功 responseData:" + Arrays.toString(responseData)
                + "\n"
                + " localCRC:" + Arrays.toString(localCRC)
                + "\n"
                + " responseData:" + HexUtils.str2HexStr(responseData));
        // Length and byte order must both match; a reply with even one extra or differing byte
        // counts as a failure.
        if (Arrays.equals(localCRC, responseData)) {
            FirmwareUpgradeData.getInstance().setUpgradeSuccess(true);
            activity.showFirmwareSuccessDialog();
        } else {
            activity.showFailureDialog(FirmwareError.VERIFY_FAILED);
        }
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        // On cancel, the listener reattaches itself to the same dialog through
        // TransportProgressListeners; nothing else is stopped here.
        TransportProgressListeners.attachListener(this, dialog);
    }

    /**
     * Transport completion and confirm do nothing; only the response and cancel events change
     * anything.
     */
    @Override
    public void onTransportComplete(BaseDialog dialog) {

    }

    @Override
    public void onConfirm(BaseDialog dialog) {

    }
}
