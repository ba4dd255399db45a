package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's UMConfigure (the served AARs report to a remote service, and one carries an
 * Android-only native library that has no x86-64 build). Plain stand-in: analytics is not
 * connected here; the settings are only logged.
 */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "analytics is not connected here (app key " + appKey + ", channel " + channel + ")");
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "analytics is not connected here (app key " + appKey + ", channel " + channel + ")");
    }

    public static void setProcessEvent(boolean enabled) {
    }

    public static void enableImsiCollection(boolean enabled) {
    }

    public static void enableIccidCollection(boolean enabled) {
    }

    public static void enableImeiCollection(boolean enabled) {
    }

    public static void enableWiFiMacCollection(boolean enabled) {
    }
}
