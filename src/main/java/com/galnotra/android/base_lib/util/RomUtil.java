package com.galnotra.android.base_lib.util;

import android.os.Build;

/** Which maker's system the app runs on. */
public class RomUtil {

    /** Huawei's EMUI (and Honor's). */
    public static boolean isEmui() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Samsung. */
    public static boolean is三星() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
