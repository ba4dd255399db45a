/*
 * Turns a printer error code into a dialog for the user. handlerGetStateErrorResult passes the
 * code to dispatchErrorResult. That method handles 1001 to 1005 itself and shows the message
 * through the activity's fail dialog. Every other code goes to showPrinterError, which picks a
 * title and text from the PrinterErrorType constants, falls back to a lookup based on the
 * connected device, and then builds a non-cancelable MessageDialog in showErrorDialog. The
 * optional listener is passed along that whole path, so the caller can resume printing when the
 * user picks the cancel button on an out-of-ink dialog.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.util.Pair;

import com.talranex.data.devices.Devices;
import com.talranex.resources.R;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.utils.PrintHelper;
import log.Logger;
import printer.DeviceManager;
import toast.ToastUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 打印机连接错误错误判定类
 * 处理打印机连接错误
 */

public class PrinterErrorHandler {


    public static void handlerGetStateErrorResult(BaseActivity mContext, int error) {
        // Passes a null listener, so the dialog falls back to the default one that only dismisses.
        handlerGetStateErrorResult(mContext, error, null);
    }

    public static void showErrorDialog(Context mContext, String errorTitle, String errorMessage, boolean isPocketOutOfInk, MessageDialog.OnListener listener) {

        // setCancelable(false) means the dialog can be closed only with its buttons, which always
        // reach the listener.
        MessageDialog.Builder builder = new MessageDialog.Builder(mContext)
                .setTitle(errorTitle)
                .setMessage(errorMessage)
                .setConfirm(R.string.str_i_got_it)
                .setCancelable(false)
                .setListener(listener == null ? new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                } : listener);
        if (isPocketOutOfInk) {
            // Only in the out-of-ink case does the cancel button get a continue label, which lets
            // the listener's onCancel carry on printing.
            builder.setCancel(ContextUtils.getString(R.string.str_compatible_menu_continue_error));
        } else {
            // Every other error gets empty cancel text, leaving confirm as the only labelled
            // choice.
            builder.setCancel("");
        }
        builder.create().show();
    }

    /**
     * @param mContext   当前上下文
     * @param errorCode  错误码
     * @param listener   点击取消回调,用于打印任务继续打印
     */
    public static void showPrinterError(BaseActivity mContext, int errorCode, MessageDialog.OnListener listener) {
        // The generic hint title and "printer abnormal" text stay in place unless a branch below
        // replaces them.
        String title = ContextUtils.getString(R.string.str_hint);
        String content = ContextUtils.getString(R.string.str_printer_abnormal);
        if (errorCode == PrinterInfo.PrinterErrorType.status_open) {
            content = ContextUtils.getString(R.string.str_paper_bin_cover_opened_close_it);
        } else if (errorCode == PrinterInfo.PrinterErrorType.status_feed) {
            content = ContextUtils.getString(R.string.str_printer_paper_error);
        } else if (errorCode == PrinterInfo.PrinterErrorType.status_out_of_paper) {
            content = ContextUtils.getString(R.string.str_printer_out_of_paper_install_correctly_try_again);
        } else if (errorCode == PrinterInfo.PrinterErrorType.status_tie) {
            content = ContextUtils.getString(R.string.str_printer_paper_no_c);
        } else if (errorCode == PrinterInfo.PrinterErrorType.status_pause) {
            content = ContextUtils.getString(R.string.str_printer_paper_pause);
        } else if (errorCode == PrinterInfo.PrinterErrorType.status_busy) {
            content = ContextUtils.getString(R.string.str_printer_busy);
        } else if (errorCode == PrinterInfo.PrinterErrorType.status_printer_ran_out_of_paper) {
            content = ContextUtils.getString(R.string.str_install_label_paper_correctly);
        } else if (errorCode == PrinterInfo.PrinterErrorType.status_printer_low_battery) {
            content = ContextUtils.getString(R.string.str_charge_in_time);
        } else if (errorCode == PrinterInfo.PrinterErrorType.status_overheated) {
            content = ContextUtils.getString(R.string.str_printer_overheating_content);
        } else if (errorCode == PrinterInfo.PrinterErrorType.time_out) {
            content = ContextUtils.getString(R.string.str_printer_not_responding);
        } else {
            // Reached only for codes that match none of the PrinterErrorType constants above. What
            // happens next depends on the command set of the connected device.
            Devices devices = DeviceManager.getInstance(mContext).getDevices();
            int printModel = DeviceManager.getInstance(mContext).getDevices().getPrintModel();
            if (devices.isPocketCommand()) {
                //自定义错误码
                String defTitle = ContextUtils.getString(R.string.str_hint);
                String defContent = ContextUtils.getString(R.string.str_printer_abnormal);
                // The error code is turned into bytes for PrintHelper.getPocketError, which
                // returns a title and message pair for pocket-command printers.
                Pair<String, String> errorInfo = PrintHelper.getPocketError(ByteUtils.int2BytesHigh(errorCode));
                // Getting back the default hint and "abnormal" text, compared without case, is
                // taken to mean the code is unknown. The text then becomes the unknown-error
                // string.
                if (errorInfo.first.equalsIgnoreCase(defTitle) && errorInfo.second.equalsIgnoreCase(defContent)) {
                    //自定义错误都找不到,显示未知异常的问题
                    content = ContextUtils.getString(R.string.str_ota_unknown_error);
                } else {
                    title = errorInfo.first;
                    content = errorInfo.second;
                }
            } else if (devices.isYXCommand() || devices.isYXTwoInchCommand() || devices.isYXFourInchCommand()) {
                // For these device types the code is only logged, and the generic text is shown.
                Logger.w("当前连接的机型printModel:" + printModel + "errorCode:" + errorCode);
            } else {
                //其它连接方式
                Logger.w("当前连接的机型printModel:" + printModel);
            }
        }

        DeviceManager manager = DeviceManager.getInstance(mContext);
        Devices devices = manager.getDevices();
        // The out-of-ink flag is true only when a pocket-command device is connected and
        // judgePocketOutOfInk accepts the code. Only then does showErrorDialog give the cancel
        // button its continue label.
        showErrorDialog(mContext, title, content, devices.isPocketCommand() && PrinterInfo.judgePocketOutOfInk(errorCode), listener);
    }

    public static void dispatchErrorResult(final BaseActivity mContext, final int error, MessageDialog.OnListener listener) {
        String message;
        switch (error) {
            case 1001: {
                // Codes 1001 and 1002 show the no-response text followed by the code, for example
                // "…" + " 1001", so the two can be told apart.
                message = ContextUtils.getString(R.string.str_printer_not_responding) + " " + error;
                break;
            }
            case 1002: {
                message = ContextUtils.getString(R.string.str_printer_not_responding) + " " + error;
                break;
            }
            case 1003: {
                message = ContextUtils.getString(R.string.str_bluetooth_disconnected);
                // A disconnect also shows a toast, on top of the fail dialog shown below.
                ToastUtils.show(R.string.str_bluetooth_disconnected);
                break;
            }
            case 1004: {
                message = ContextUtils.getString(R.string.str_rfid_illegal);
                break;
            }
            case 1005: {
                // Code 1005 uses the same no-response text as 1001 and 1002, but without the
                // number.
                message = ContextUtils.getString(R.string.str_printer_not_responding);
                break;
            }
            default:
                // showPrinterError shows its own dialog, so message is left empty here.
                showPrinterError(mContext, error, listener);
                message = "";
        }
        // When message is blank, only the printer dialog stays up, and the activity's message
        // dialog is dismissed instead of shown.
        if (!StringUtils.isBlank(message)) {
            mContext.showFailMessageDialog(message);
        } else {
            mContext.dismissMessageDialog();
        }
    }

    public static void handlerGetStateErrorResult(BaseActivity mContext, int error, MessageDialog.OnListener listener) {
        //根据对应的打印机状态,显示对应的打印机
        PrinterErrorHandler.dispatchErrorResult(mContext, error, listener);
    }

}
