package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.view.View;

import com.galnotra.android.edit.ui.widget.ProgressDialog;

import log.Logger;

/**
 * Holds one progress dialog for the whole process. Only one can be showing at a time, and it is
 * tied to the activity that created it.
 */
public class ProgressDialogManager {
    public ProgressDialog progressDialog;
    public volatile static ProgressDialogManager instance;

    public static ProgressDialogManager getInstance() {
        if (instance == null) {
            synchronized (ProgressDialogManager.class) {
                if (instance == null) {
                    instance = new ProgressDialogManager();
                }
            }
        }
        return instance;
    }


    /**
     * A new dialog is always shown. One that is no longer showing (cancelled by the user) may
     * belong to a screen that has gone, so it is not reused.
     */
    public void showMessageDialog(Activity activity, int messageResId) {
        Logger.d("showMessageDialog");
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDialogCancel();
                }
            });
        } else if (activity.isFinishing()) {
            return;
        } else if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setMessage(activity.getString(messageResId));
        progressDialog.showLoading();
    }

    /**
     * Called when the user cancels the dialog shown by showMessageDialog with a message. It is
     * empty here and is meant to be overridden.
     */
    public void onDialogCancel() {

    }

    /**
     * The dialog is dismissed if it is showing, and the field is always cleared, so a dialog that
     * is no longer showing is not reused afterwards.
     */
    public void dismissMessageDialog() {
        Logger.d("dismissMessageDialog");
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void showMessageDialog(Activity activity) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(true);
        } else if (activity.isFinishing()) {
            return;
        } else if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setMessage("");
        progressDialog.showLoading();
    }

    /**
     * The update, success and fail calls do nothing unless a dialog is already showing, so call
     * showMessageDialog first.
     */
    public void showPercent(Activity activity, int percent) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!activity.isFinishing()) {
                progressDialog.updatePercent(percent);
            }
        }
    }

    public void showSuccessMessageDialog(Activity activity, String text) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!activity.isFinishing()) {
                progressDialog.showSuccess(text);
            }
        }
    }


    public void showFailMessageDialog(Activity activity, String text) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!activity.isFinishing()) {
                progressDialog.showFail(text);
            }
        }
    }
}
