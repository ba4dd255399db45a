/*
 * Handles the device's reply to step two, the CmdHeadLength write. Unlike step one, the message
 * dialog is closed on every reply before the comparison. A reply equal to the expected length
 * response in FirmwareUpgradeData sets the shared manager to THIRD_STEP and opens the transport
 * dialog. A failed write or a mismatched reply shows a send failure.
 */
package com.galnotra.android.edit.ui.bt;

import com.talranex.data.enums.FirmwareError;
import com.galnotra.android.base_lib.print.bt.enumbean.FirmwareStep;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;
import com.galnotra.android.edit.ui.utils.FirmwareUpgradeData;

import java.util.Arrays;

import log.Logger;

import app.bluetooth.impl.BTPrinterManager;

public class FirmwareLengthStepCallback implements SendBytesToResponseCallBack {
    private final BluetoothBaseActivity activity;

    public FirmwareLengthStepCallback(BluetoothBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWriteFailed(int errorCode) {
        Logger.e("BluetoothBaseActivity  固件常规升级第二步 发送CmdHeadLength失败 errorCode:" + errorCode);
        activity.dismissMessageDialog();
        activity.showFailureDialog(FirmwareError.SEND_FAILED);
    }

    @Override
    public void onWriteSuccess() {
        // Only logs; the flow advances in onWriteResponse.
        Logger.d("BluetoothBaseActivity  固件常规升级第二步 发送CmdHeadLength成功");
    }

    @Override
    public void onWriteResponse(byte[] bytes) {
        Logger.d("BluetoothBaseActivity  固件常规升级第二步 发送CmdHeadLength成功 onWriteResponse:"
                + Arrays.toString(bytes)
                + "\n"
                + Arrays.toString(FirmwareUpgradeData.getInstance().getFirmwareUpgradeLengthResponse()));
        activity.dismissMessageDialog();
        if (Arrays.equals(bytes, FirmwareUpgradeData.getInstance().getFirmwareUpgradeLengthResponse())) {
            Logger.d("BluetoothBaseActivity  固件常规升级第二步 发送CmdHeadLength成功 响应的bytes和设置的响应数据一致");
            // The step is recorded before the transport dialog opens, so the manager already
            // reports THIRD_STEP while that dialog runs.
            BTPrinterManager.getInstance().setFirmwareUpgradeStep(FirmwareStep.THIRD_STEP);

            //第三步
            activity.showTransportFirmwareDialog();

        } else {
            activity.showFailureDialog(FirmwareError.SEND_FAILED);
        }
    }
}
