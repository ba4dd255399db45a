/*
 * Shows Android dialogs only while the Activity is neither finishing nor destroyed.
 * showAlertDialog builds an OK-only AlertDialog on the UI thread and passes it to
 * showDialogSafely, which checks the activity again before show(). Errors are logged, never
 * thrown.
 */
package ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.WindowManager;

import log.Logger;

public class DialogUtils {


    public static void showAlertDialog(Activity activity, String title, String msg) {
        if (!isActivityValid(activity)) return;

        activity.runOnUiThread(() -> {
            showAlertDialogNow(activity, title, msg);
        });
    }


    public static void showDialogSafely(Activity activity, Dialog dialog) {
        if (activity == null || dialog == null) return;

        // Off the main looper, the show is posted through runOnUiThread. The validity check then
        // runs later, when the posted task runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(() -> {
                showDialogSafelyOnUiThread(activity, dialog);
            });
            return;
        }

        showDialogSafelyOnUiThread(activity, dialog);
    }

    private static void showDialogSafelyOnUiThread(Activity activity, Dialog dialog) {
        if (!isActivityValid(activity)) return;

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            Logger.e("DialogUtils   Failed to show dialog  " + e);
        } catch (Exception e) {
            Logger.e("DialogUtils  Unexpected error showing dialog  " + e);
        }
    }

    public static boolean isActivityValid(Activity activity) {
        if (activity == null) return false;

        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void showAlertDialogNow(Activity activity, String title, String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton("OK", null);

            AlertDialog dialog = builder.create();
            // Routing through showDialogSafely keeps the show on the UI thread even when this is
            // called from another thread.
            showDialogSafely(activity, dialog);

        } catch (Exception e) {
            Logger.e("DialogUtils  Error creating dialog  " + e);
        }
    }
}
