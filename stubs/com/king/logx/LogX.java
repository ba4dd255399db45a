package com.king.logx;

import android.util.Log;

/**
 * Stand-in for the LogX logger that the served camera-scan library calls (its own artifact is not served): the
 * called members write to the Android log, the message formatted with String.format.
 */
public final class LogX {
    private static final String TAG = "LogX";

    private LogX() {
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void w(Throwable t) {
        Log.w(TAG, t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void e(Throwable t, String message, Object... args) {
        Log.e(TAG, format(message, args), t);
    }

    private static String format(String message, Object... args) {
        return message == null || args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }
}
