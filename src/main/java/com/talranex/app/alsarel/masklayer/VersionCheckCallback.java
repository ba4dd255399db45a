/*
 * Receives the Play Store update check for GuideHomeHelper and decides whether to show the update
 * dialog. Errors are only logged. A prompt needs an available update, a version code above 128, an
 * allowed update type, and a version not skipped earlier.
 */
package com.talranex.app.alsarel.masklayer;

import com.talranex.uitils.PreferenceStore;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.galnotra.android.edit.ui.utils.PlayStoreAPI;

import java.util.Set;

import log.Logger;

public class VersionCheckCallback implements PlayStoreAPI.UpdateCheckCallback {

    public final GuideHomeHelper guideHelper;

    public VersionCheckCallback(GuideHomeHelper helper) {
        this.guideHelper = helper;
    }

    @Override
    public void onError(Exception e) {
        Logger.e(e.getLocalizedMessage());
    }

    @Override
    public void onSuccess(AppUpdateInfo updateInfo) {
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // 版本号大于128且允许更新方式时，进行更新弹窗提醒
            int versionCode = PlayStoreAPI.getVersionCode(updateInfo);
            // Both conditions must hold. For example, version 129 with only flexible updates
            // allowed passes, and version 128 never prompts.
            boolean notifyUpdate = versionCode > 128 && (updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) || updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));
            if (!notifyUpdate) {
                return;
            }

            // Holds the version codes, as strings, that the user dismissed with "next time" in
            // showUpdateDialog.
            Set<String> stringSet = PreferenceStore.getInstance().getStringSet("version_skip");

            if (stringSet.contains(String.valueOf(updateInfo.availableVersionCode()))) {
                return;
            }
            GuideHomeHelper.notifyUpdateAvailable(guideHelper, updateInfo);
        }
    }
}
