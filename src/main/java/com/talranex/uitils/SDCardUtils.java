package com.talranex.uitils;

import android.os.Environment;

/** External storage (SD card) state. */
public class SDCardUtils {

    /** True when external storage is mounted and writable. */
    public static boolean isSDCardEnableByEnvironment() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
