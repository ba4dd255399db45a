package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for MMKV (com.tencent:mmkv, whose Android native library can't load on a JVM): only the
 * start-up calls the code makes. initialize picks and creates the storage folder files/mmkv and
 * returns it.
 */
public final class MMKV {
    private static final String VERSION = "stand-in";
    private static String rootDir;

    private MMKV() {
    }

    public static synchronized String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("MMKV: cannot create " + dir);
        }
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }

    public static synchronized String getRootDir() {
        return rootDir;
    }

    public static String version() {
        return VERSION;
    }
}
