/*
 * Keeps one process-wide loading dialog and drives it through its life. A show call builds the
 * dialog for the given activity if none exists, and later calls change its text, success, failure
 * or percent. dismissMessageDialog closes it and drops the reference. The dialog is held in a
 * single shared field, so every caller works on the same instance, and a dialog built for one
 * activity stays bound to that activity until dismissed.
 */
package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.view.View;

import log.Logger;
import com.galnotra.android.edit.ui.widget.ProgressDialog;

/**
 * 说明：加载等待,设置为单例模式
 */
public class ProgressDialogUtil {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static ProgressDialogUtil instance;
    public ProgressDialog dialog;

    public static ProgressDialogUtil getInstance() {
        if (instance == null) {
            synchronized (ProgressDialogUtil.class) {
                if (instance == null) {
                    instance = new ProgressDialogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * An existing dialog is reused, and the call returns early if the activity is finishing or the
     * dialog is already on screen; a newly built dialog skips both checks. No cancel listener is
     * set here, unlike the overload that takes a string id.
     */
    public void showMessageDialog(Activity activity) {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(true);
        } else {
            if (activity.isFinishing()) return;
            if (dialog.isShowing()) return;
        }
        dialog.setMessage("");
        dialog.showLoading();
    }

    /**
     * 展示等待框
     */
    public void showMessageDialog(Activity activity, int id) {
        Logger.d("showMessageDialog");
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(true);
            // Cancelling routes to cancelDialog, which has an empty body, so the dialog field
            // keeps its value.
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                }
            });
        } else {
            if (activity.isFinishing()) return;
            if (dialog.isShowing()) return;
        }
        dialog.setMessage(activity.getString(id));
        dialog.showLoading();
    }

    /**
     * 等待框被取消时的回调，目前不做处理
     */
    public void cancelDialog() {
    }

    /**
     * 取消等待框显示
     */
    public void dismissMessageDialog() {//关闭与重新设置dialog参数
        Logger.d("dismissMessageDialog");
        // The reference is cleared even when the user already cancelled the dialog, so the next
        // call builds one for its own activity.
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 显示成功提示
     */
    public void showSuccessMessageDialog(Activity activity, String showText) {
        // Success, failure and percent updates act only on a dialog that is showing and whose
        // caller's activity is not finishing; otherwise they do nothing.
        if (dialog != null && dialog.isShowing()) {
            if (!activity.isFinishing()) {
                dialog.showSuccess(showText);
            }
        }
    }

    /**
     * 显示失败提示
     */
    public void showFailMessageDialog(Activity activity, String showText) {
        if (dialog != null && dialog.isShowing()) {
            if (!activity.isFinishing()) {
                dialog.showFail(showText);
            }
        }
    }

    public void showPercent(Activity activity, int percent) {
        if (dialog != null && dialog.isShowing()) {
            if (!activity.isFinishing()) {
                dialog.updatePercent(percent);
            }
        }
    }
}
