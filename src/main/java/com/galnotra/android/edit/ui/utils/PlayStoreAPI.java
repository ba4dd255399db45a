package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;

/**
 * App updates through Google Play: asks Play for the newest release and starts its update screen.
 */
public class PlayStoreAPI {

    /** The request code the update screen answers to (onActivityResult 290). */
    public static final int REQUEST_CODE_UPDATE = 290;

    public interface UpdateCheckCallback {
        void onSuccess(AppUpdateInfo appUpdateInfo);

        void onError(Exception e);
    }

    public interface UpdateCallback extends UpdateCheckCallback {
    }

    public static void checkUpdates(Context context, UpdateCheckCallback callback) {
        AppUpdateManagerFactory.create(context).getAppUpdateInfo()
                .addOnSuccessListener(callback::onSuccess)
                .addOnFailureListener(callback::onError);
    }

    public static int getVersionCode(AppUpdateInfo appUpdateInfo) {
        return appUpdateInfo.availableVersionCode();
    }

    /** Starts Play's update screen, immediate where Play allows it, else flexible. */
    public static void openUpdatePopup(Context context, AppUpdateInfo appUpdateInfo) {
        if (!(context instanceof Activity)) return;
        int type = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE;
        try {
            AppUpdateManagerFactory.create(context).startUpdateFlowForResult(appUpdateInfo, (Activity) context,
                    AppUpdateOptions.defaultOptions(type), REQUEST_CODE_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            LogUtils.e("openUpdatePopup", e);
        }
    }
}
