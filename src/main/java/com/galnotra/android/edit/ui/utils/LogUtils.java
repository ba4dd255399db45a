package com.galnotra.android.edit.ui.utils;

import log.Logger;

/**
 * The edit module's log calls, written to the app log through Logger. Some callers reach the same
 * calls through the {@link #logger} instance.
 */
public final class LogUtils {

    public static final LogUtils logger = new LogUtils();

    private LogUtils() {
    }

    public static void d(Object... message) {
        Logger.d(message);
    }

    public static void i(Object... message) {
        Logger.i(message);
    }

    public static void w(Object... message) {
        Logger.w(message);
    }

    public static void e(Object... message) {
        Logger.e(message);
    }
}
