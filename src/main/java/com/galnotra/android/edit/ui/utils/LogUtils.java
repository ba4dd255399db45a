package com.galnotra.android.edit.ui.utils;

import log.Logger2;

/**
 * The edit module's log calls, written to the app log through Logger2. Some callers reach the same
 * calls through the {@link #logger} instance.
 */
public final class LogUtils {

    public static final LogUtils logger = new LogUtils();

    private LogUtils() {
    }

    public static void d(Object... message) {
        Logger2.d(message);
    }

    public static void i(Object... message) {
        Logger2.i(message);
    }

    public static void w(Object... message) {
        Logger2.w(message);
    }

    public static void e(Object... message) {
        Logger2.e(message);
    }
}
