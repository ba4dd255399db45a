package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.content.Context;

import com.talranex.data.devices.Devices;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.utils.PrintHelper;

import org.apache.commons.lang3.StringUtils;

import printer.ActivityStack;
import printer.DeviceManager;
import toast.ToastUtils;

/**
 * 套打打印错误集中处理工具
 *
 * <p>调用 {@link PrintHelper} 的弹窗方法显示错误。
 */
public class PrintErrorHandler {

    /**
     * 处理打印状态警告码（单个错误码）
     *
     * @param context 上下文
     * @param warnCode 警告码
     */
    public static void handleStatusError(Context context, int warnCode) {
        if (isContextInvalid(context)) {
            return;
        }

        // 调用 PrintHelper.showErrorDialog 处理警告码并显示相应弹窗
        Devices curDevice = DeviceManager.getInstance(context).getDevices();

        // The last argument selects pocket-command behaviour for the connected device, and is
        // false when no device is present.
        PrintHelper.showErrorDialog(context, warnCode, new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        },curDevice != null && curDevice.isPocketCommand());
    }


    /**
     * 统一处理 getState() 获取状态各种错误码
     *
     * @param context 上下文
     * @param errorCode 错误码
     */
    public static void handlerGetStateErrorResult(Context context, int errorCode) {
        if (isContextInvalid(context)) {
            return;
        }

        // Codes 1001 to 1005 build a fail message; other codes open a status dialog, and the blank
        // alert then dismisses the BaseActivity message dialog.
        String alert = "";
        switch (errorCode) {
            case 1001:
            case 1002: {
                alert = ContextUtils.getString(R.string.str_printer_not_responding) + " " + errorCode;
                break;
            }
            case 1003: {
                alert = ContextUtils.getString(R.string.str_bluetooth_disconnected);
                // Disconnect shows both a toast and the dialog.
                ToastUtils.show(R.string.str_bluetooth_disconnected);
                break;
            }
            case 1004: {
                alert = ContextUtils.getString(R.string.str_rfid_illegal);
                break;
            }
            case 1005: {
                alert = ContextUtils.getString(R.string.str_printer_not_responding);
                break;
            }
            default: {
                // 其他警告码交给 handleStatusError 处理
                handleStatusError(context, errorCode);
                break;
            }
        }
        if (context instanceof BaseActivity) {
            if(!StringUtils.isBlank(alert)) {
                ((BaseActivity) context).showFailMessageDialog(alert);
            }else{
                ((BaseActivity) context).dismissMessageDialog();
            }
        }
    }

    /**
     * Context有效性检查
     *
     * @param context Context对象
     * @return true表示无效（应中止操作），false表示有效
     */
    public static boolean isContextInvalid(Context context) {
        // Returns true for null, or for an Activity that is finishing or destroyed; other contexts
        // count as valid.
        if (context == null) return true;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }

        // 对于非Activity的Context，暂时假定有效
        return false;
    }

    public static void onNoPaperError(Context context) {
        if (isContextInvalid(context)) {
            return;
        }
        String message = ContextUtils.getString(R.string.str_install_label_paper_correctly);
        // Overwrites the line above, so only the out-of-paper text is ever shown.
        message = ContextUtils.getString(R.string.str_printer_out_of_paper);
        if (context instanceof BaseActivity) {
            if (!StringUtils.isBlank(message)) {
                ((BaseActivity) context).showFailMessageDialog(message);
            }
        }
    }

    /**
     * 显示走纸异常弹框（打印页面除外）
     */
    public static void showPaperFeedErrorDialog() {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        // Skipped on the print screens and on a missing or closing activity; any existing message
        // dialog is dismissed first to avoid stacking.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() ||
                activity instanceof Print4InchActivity || activity instanceof PrintActivity) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissMessageDialog();
        }
        String title = ContextUtils.getString(R.string.printer_paper_feed_error_title);
        String message = ContextUtils.getString(R.string.printer_paper_feed_error_desc);
        new MessageDialog.Builder(activity)
                .setConfirm(R.string.str_i_got_it)
                .setCancel(null)
                .setMessage(message)
                .setTitle(title)
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }


}
