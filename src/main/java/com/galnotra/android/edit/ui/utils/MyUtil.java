package com.galnotra.android.edit.ui.utils;

import android.os.Build;

/**
 * Android version checks.
 */
public class MyUtil {

    /** Android 13 (T) or later, where photos need READ_MEDIA_IMAGES. */
    public static boolean isAndroidT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
