package com.tencent.bugly.crashreport;

import android.util.Log;

/**
 * Stand-in for Bugly's BuglyLog (see CrashReport): writes to the log.
 */
public final class BuglyLog {
    private BuglyLog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
