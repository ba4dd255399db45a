/*
 * Runs a firmware upgrade of a pocket printer over Bluetooth and reports the outcome.
 * startOTAUpgrade shows a sending dialog, builds the OTA payload from the file and hands it to
 * sendFirmware, whose write callbacks run their handlers on the UI thread. Progress updates the
 * sending dialog, and a finished write swaps it for an upgrading dialog. The printer's reply goes
 * to verifyOtaResult, which checks it against the file MD5, and a write failure goes to
 * handleError. The two dialog fields and the WakeLockManager lock are shared across these steps:
 * sendFirmware and showUpgradingDialog take the lock, and verifyOtaResult or handleError releases
 * it.
 */
package com.galnotra.android.edit.ui.utils.print.sanzang;

import android.app.Activity;
import android.content.DialogInterface;

import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.WakeLockManager;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothCodes;
import com.galnotra.android.base_lib.print.callback.PocketOTAResultCallBack;
import com.galnotra.android.base_lib.print.callback.PocketOTAUpgradeResultCallBack;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.base_lib.widget.CoolProgressDialog;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.PocketProgressDialog;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import printer.command.OtaCommand;

import log.Logger;

import printer.PrinterCommander;

import toast.ToastUtils;

public class PocketOTAHelper {
    private final Activity activity;
    /**
     * Called only from onResultConfirmed, when the user closes the result dialog after a printer
     * response; write failures never reach it.
     */
    private PocketOTAResultCallBack progressCallBack;
    /**
     * Firmware-sending dialog with a byte progress bar; it is rebuilt on each showWriteOTADialog
     * call and dismissed when sending ends, fails or is cancelled.
     */
    private PocketProgressDialog.Builder otaDialogBuilder;
    /**
     * Indeterminate upgrading dialog, shown between the end of the write and the printer's
     * response.
     */
    private CoolProgressDialog progressDialog;
    /**
     * Receives POCKET_OTA_SUCCESS or POCKET_OTA_ERROR from verifyOtaResult, and POCKET_OTA_ERROR
     * or POCKET_OTA_INTERRUPT from handleError.
     */
    private PocketOTAUpgradeResultCallBack upgradeResultCallBack;

    public PocketOTAHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOtaUpgradeResultCallBack(PocketOTAUpgradeResultCallBack callBack) {
        this.upgradeResultCallBack = callBack;
    }

    public void setProgressCallBack(PocketOTAResultCallBack callBack) {
        this.progressCallBack = callBack;
    }

    /**
     * Join point for showWriteOTADialog, built lazily on the first call and reused on every later
     * one.
     */
    private volatile aop.AopJoinPoint showWriteOTADialog$$b31dfb48c5d6e82d3b07e88699e2327f$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showWriteOTADialog")
    public void showWriteOTADialog() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside synchronized stops two threads from each building a join point.
        if (showWriteOTADialog$$b31dfb48c5d6e82d3b07e88699e2327f$$AndroidAOPField == null) {
            synchronized (this) {
                if (showWriteOTADialog$$b31dfb48c5d6e82d3b07e88699e2327f$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("ink.level.PocketOtaDialogInvoker", PocketOTAHelper.class, "showWriteOTADialog", "showWriteOTADialog$$b31dfb48c5d6e82d3b07e88699e2327f$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new ink.level.PocketOtaDialogInvoker(), false);
                    showWriteOTADialog$$b31dfb48c5d6e82d3b07e88699e2327f$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Execution passes through the join point with no arguments; the dialog-building body is
        // in the renamed method below.
        showWriteOTADialog$$b31dfb48c5d6e82d3b07e88699e2327f$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "showWriteOTADialog$$b31dfb48c5d6e82d3b07e88699e2327f$$AndroidAOP")
    public void showWriteOTADialog$$b31dfb48c5d6e82d3b07e88699e2327f$$AndroidAOP() {
        // Assigning the field here replaces any earlier builder, so updateProgress and the dismiss
        // calls act on the newest dialog.
        otaDialogBuilder = new PocketProgressDialog.Builder(activity)
                .setProgress(0)
                .setCancel(null)
                .setConfirm(null)
                .setTitle(R.string.str_ota_send_firmware)
                .setListener(new PocketProgressDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // onConfirm closes the sending dialog itself before asking the printer to
                        // cancel.
                        dialog.dismiss();
                        // ask the printer to stop receiving the firmware
                        PrinterCommander.getInstance(activity).setCancelPrinter(true);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                });
        // Back press and outside touch cannot close the dialog, so the listener's confirm is the
        // user's only way to stop sending.
        otaDialogBuilder.setCanceledOnTouchOutside(false);
        otaDialogBuilder.setCancelable(false);
        otaDialogBuilder.show();
    }

    public void startOTAUpgrade(File firmwareFile) {
        // The dialog is requested before the payload is built and sent, so progress callbacks have
        // a dialog to update.
        showWriteOTADialog();
        OtaCommand otaCommand = new OtaCommand();
        otaCommand.setOtaFile(firmwareFile);
        byte[] bytes = otaCommand.getOtaData();

        Logger.d("bytes:" + bytes.length);
        // The MD5 is passed along so verifyOtaResult can compare it with the printer's reply.
        sendFirmware(bytes, otaCommand.getFileMD5());
    }

    /**
     * 更新固件写入进度条
     */
    private void updateProgress(int successByte, int countByte) {
        // Progress that arrives after the dialog has closed, for instance after the user
        // cancelled, is dropped.
        if (otaDialogBuilder != null && otaDialogBuilder.isShowing()) {
            otaDialogBuilder.updateProgress(successByte, countByte);
        }
    }

    private void handleError(int errorCode) {
        // Error 1005 shows a toast only while the upgrading dialog is open. Error 10003 reports
        // result 3 (cancelled). Any other code, like 1005, closes the dialogs and reports result 2.
        WakeLockManager.getInstance().releaseWakeLock();
        // The wake lock is already released for every code. On a timeout, if the upgrading dialog
        // is open, it is closed and a toast is shown. Unlike the interrupt case, this branch falls
        // through to close the sending dialog and report POCKET_OTA_ERROR.
        if (errorCode == BluetoothCodes.BluetoothErrorCode.ErrorTimeout) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                ToastUtils.show(PrintHelper.getErrorStr(errorCode));
            }
        } else if (errorCode == BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT) {
            Logger.w("取消发送固件");
            if (upgradeResultCallBack != null) {
                upgradeResultCallBack.onResult(BluetoothCodes.PocketOtaResult.POCKET_OTA_INTERRUPT);
            }
            // Returning here skips the dismiss steps below, so on interrupt neither dialog is
            // closed by this method.
            return;
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (otaDialogBuilder != null && otaDialogBuilder.isShowing()) {
            otaDialogBuilder.dismiss();
        }
        if (upgradeResultCallBack != null) {
            upgradeResultCallBack.onResult(BluetoothCodes.PocketOtaResult.POCKET_OTA_ERROR);
        }
    }

    private void verifyOtaResult(byte[] bytes, byte[] fileMD5Byte) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // the response without its last two bytes must equal the firmware file's MD5
        int endIndex = bytes.length >= 2 ? bytes.length - 2 : bytes.length;
        // With an 18-byte response endIndex is 16, so bytes 0 to 15 are compared; a response
        // shorter than two bytes is compared whole.
        byte[] czArray2 = Arrays.copyOfRange(bytes, 0, endIndex);

        int resultCode;
        int titleId;
        int msgId;

        // Both tests must pass: the printer's own success check on the full response and the MD5
        // match on the trimmed part.
        if (PrinterInfo.judgePocketOTASuccess(bytes)
                && Arrays.equals(czArray2, fileMD5Byte)) {
            resultCode = BluetoothCodes.PocketOtaResult.POCKET_OTA_SUCCESS;
            titleId = R.string.ota_complete;
            msgId = R.string.str_ota_to_pocket;

            Logger.d("固件升级成功:" + HexUtils.str2HexStr(bytes));
        } else {
            resultCode = BluetoothCodes.PocketOtaResult.POCKET_OTA_ERROR;
            titleId = R.string.update_failed;
            msgId = R.string.str_error_and_retry;

            Logger.e("固件升级失败:" + HexUtils.str2HexStr(bytes));
        }
        // The result code reaches the callback before the dialog is shown, so listeners learn the
        // outcome without waiting for the user.
        if (upgradeResultCallBack != null) {
            upgradeResultCallBack.onResult(resultCode);
        }
        // The wake lock is released here on a printer response, and in handleError on a write
        // failure.
        WakeLockManager.getInstance().releaseWakeLock();
        // The dialog's button triggers onResultConfirmed, which then notifies progressCallBack.
        new CoolDialog.Builder(activity).setTitle(ContextUtils.getString(titleId))
                .setMessage(ContextUtils.getString(msgId))
                .setSure(ContextUtils.getString(R.string.str_i_got_it),
                        ContextUtils.getColor(R.color.app_color),
                        this::onResultConfirmed).build().show();
    }

    private void onResultConfirmed(DialogInterface dialog, int which) {
        if (progressCallBack != null) {
            progressCallBack.onResult();
        }
    }

    private void showUpgradingDialog() {
        // Once all bytes are written, the upgrading dialog replaces the sending dialog.
        if (otaDialogBuilder != null && otaDialogBuilder.isShowing()) {
            otaDialogBuilder.dismiss();
        }
        // Keeps the device awake for up to 5 minutes while the printer applies the firmware;
        // sendFirmware set a 10-minute lock for the transfer.
        WakeLockManager.getInstance().init(activity, TimeUnit.MINUTES.toMillis(5));
        progressDialog = new CoolProgressDialog.Builder(activity).setTitle("升级中...").build();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void sendFirmware(byte[] bytes, byte[] fileMD5) {
        WakeLockManager.getInstance().init(activity, TimeUnit.MINUTES.toMillis(10));
        // The 15-minute limit is 900000 ms, which fits in the int parameter.
        PrinterCommander.getInstance(activity).sendFirmwareEntityBytes("POCKET_OTA",
                bytes, true, (int) TimeUnit.MINUTES.toMillis(15),
                new SendBytesProgressCallBack() {
                    @Override
                    public void onWriteFailed(int errorCode) {
                        // Each callback hands its work to the UI thread because the handlers show
                        // and dismiss dialogs, which Android allows only there.
                        activity.runOnUiThread(() -> {
                            handleError(errorCode);
                        });
                    }

                    @Override
                    public void onWriteProgress(int successByte, int countByte) {
                        activity.runOnUiThread(() -> {
                            updateProgress(successByte, countByte);
                        });
                    }

                    @Override
                    public void onWriteResponse(byte[] bytes) {
                        activity.runOnUiThread(() -> {
                            verifyOtaResult(bytes, fileMD5);
                        });
                    }

                    @Override
                    public void onWriteSuccess() {
                        Logger.d("OTA 写入完成");
                        // Only the log runs on the calling thread; switching dialogs waits for the
                        // UI thread.
                        activity.runOnUiThread(() -> {
                            showUpgradingDialog();
                        });
                    }
                });
    }
}
