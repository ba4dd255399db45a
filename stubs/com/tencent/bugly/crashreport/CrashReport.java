package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Bugly's CrashReport (the served AAR's native crash library is Android-only and it
 * reports to a remote service). Plain stand-in: reports and the user id go to the log only.
 */
public final class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Log.i(TAG, "crash reporting is not connected here (app " + appId + ", device " + strategy.deviceModel + ")");
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception", throwable);
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "user " + userId);
    }

    /** The device facts a crash report carries. */
    public static class UserStrategy {
        String deviceModel;
        String deviceId;

        public UserStrategy(Context context) {
        }

        public UserStrategy setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public UserStrategy setDeviceID(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
    }
}
