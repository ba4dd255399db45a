/*
 * Handles the device's reply to the first step of a normal firmware upgrade, the CmdHeadFlag
 * write. A failed write, or a reply that differs from the expected head response held in
 * FirmwareUpgradeData, closes the message dialog and shows a send failure. A reply that matches
 * byte for byte moves the activity on to step two.
 */
package com.galnotra.android.edit.ui.bt;

import com.talranex.data.enums.FirmwareError;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;
import com.galnotra.android.edit.ui.utils.FirmwareUpgradeData;

import java.util.Arrays;

import log.Logger;

public class CmdHeadFlagCallback implements SendBytesToResponseCallBack {
    private final BluetoothBaseActivity activity;

    public CmdHeadFlagCallback(BluetoothBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWriteFailed(int errorCode) {
        Logger.d("BluetoothBaseActivity  固件常规升级第一步 发送CmdHeadFlag失败 errorCode:" + errorCode);
        activity.dismissMessageDialog();
        activity.showFailureDialog(FirmwareError.SEND_FAILED);
    }

    @Override
    public void onWriteSuccess() {
        // Only logs; the flow advances in onWriteResponse, once the device has replied.
        Logger.d("onWriteSuccess:");
    }

    @Override
    public void onWriteResponse(byte[] bytes) {
        Logger.d("BluetoothBaseActivity  固件常规升级第一步 发送CmdHeadFlag成功 onWriteResponse:" + Arrays.toString(bytes) + "\n" + Arrays.toString(FirmwareUpgradeData.getInstance().getFirmwareUpgradeHeadResponse()));
        //响应一致则进入第二步 发送Length
        if (Arrays.equals(bytes, FirmwareUpgradeData.getInstance().getFirmwareUpgradeHeadResponse())) {
            Logger.d("BluetoothBaseActivity  固件常规升级第一步 发送CmdHeadFlag成功 响应的bytes和设置的响应数据一致");
            activity.sendNormalFirmwareStep2();
        } else {
            activity.dismissMessageDialog();
            activity.showFailureDialog(FirmwareError.SEND_FAILED);
        }
    }
}
