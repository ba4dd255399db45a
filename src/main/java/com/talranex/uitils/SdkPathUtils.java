package com.talranex.uitils;

import android.content.Context;

import java.io.File;

/** The folders where print work and picked pictures are kept, and the debug switch for dumps. */
public class SdkPathUtils {

    /** Whether print data and dot dumps are written to files for debugging. */
    public static boolean isDebug = false;

    /** How a picture is turned into black and white dots. */
    public enum TwoValuedType {
        THRESHOLD, FLOYD_STEINBERY
    }

    /** Grey pictures are printed with Floyd-Steinberg dithering. */
    public static TwoValuedType getBitmapTowValuedType(Context context) {
        return TwoValuedType.FLOYD_STEINBERY;
    }

    /**
     * The app's own folder on external storage, or the internal one where there is none, ending in a separator (the
     * crop and adjust screens append a file name to it).
     */
    public static String getSDKRoot(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The named folder under {@link #getSDKRoot(Context)}, made where needed. */
    public static String getSDKRoot(Context context, String name) {
        File dir = new File(getSDKRoot(context), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The cache folder for pictures picked from the gallery. */
    public static String getCacheMatissePath(Context context) {
        File dir = new File(context.getCacheDir(), "matisse");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
