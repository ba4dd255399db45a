package com.galnotra.android.zhprint.home.test;

import android.util.Log;

/** The debug screens' log: a message, formatted with its arguments when there are any. */
public enum Logger2 {
    LOG;

    private static final String TAG = "Test";

    public void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public void w(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }
}
