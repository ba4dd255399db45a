package com.galnotra.android.base_lib.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.locale.LoggerUtils;

/** The app's version name and debug flag. */
public class AppUtils {

    public static void init(Application application) {
        LoggerUtils.init(application);
    }

    public static String getAppVersionName() {
        Application app = LoggerUtils.getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppDebug() {
        return (LoggerUtils.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
