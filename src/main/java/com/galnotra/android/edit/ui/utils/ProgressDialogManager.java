package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.view.View;

import com.galnotra.android.edit.ui.widget.ProgressDialog;

import log.Logger;

/**
 * Holds one progress dialog for the whole process. Only one can be showing at a time, and it is
 * tied to the activity that first created it.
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
     * A new dialog is always shown. An existing one is reused only if it is hidden and the given
     * activity is not finishing, even though the dialog was built on the earlier activity.
     */
    public void showMessageDialog(Activity activity, int messageResId) {
        Logger.d("showMessageDialog");
        if (progressDialog == null) {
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
     * The field is cleared only when the dialog was showing. A dialog that is no longer showing
     * stays cached and will be reused.
     */
    public void dismissMessageDialog() {
        Logger.d("dismissMessageDialog");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showMessageDialog(Activity activity) {
        if (progressDialog == null) {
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
