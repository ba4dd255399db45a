package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells the user that a permission was refused and offers the app's system settings page, where
 * it can be granted; the settings page answers to requestCode.
 */
public class DialogHelper {

    public static void showLackPermissionDialog(Activity activity, String title, String message, String cancel,
                                                String setting, int requestCode, DialogInterface.OnClickListener onCancel) {
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancel, onCancel)
                .setPositiveButton(setting, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, requestCode);
                })
                .show();
    }
}
