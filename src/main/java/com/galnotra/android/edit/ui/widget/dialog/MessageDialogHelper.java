package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.StringRes;

import com.galnotra.android.edit.ui.widget.ProgressDialog;

/**
 * One loading dialog with a message, shown and dismissed from any thread (it runs on the main thread),
 * for screens that don't extend BaseActivity.
 */
public final class MessageDialogHelper {

    private static final MessageDialogHelper INSTANCE = new MessageDialogHelper();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mDialog;

    private MessageDialogHelper() {
    }

    public static MessageDialogHelper getInstance() {
        return INSTANCE;
    }

    /** MessageDialog.OnListener's default hook. */
    public static void applyDefaults(MessageDialog.OnListener listener, BaseDialog dialog) {
        MessageListenerDefaults.applyDefaults(listener, dialog);
    }

    public void showMessageDialog(Context context, @StringRes int resId) {
        mHandler.post(() -> {
            dismiss();
            mDialog = new ProgressDialog(context);
            mDialog.setCancelable(true);
            mDialog.setMessage(context.getString(resId));
            mDialog.showLoading();
        });
    }

    public void dismissMessageDialog() {
        mHandler.post(this::dismiss);
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
