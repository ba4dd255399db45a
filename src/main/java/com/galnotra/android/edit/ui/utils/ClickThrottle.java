package com.galnotra.android.edit.ui.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets one click per key through within the interval and drops the repeats.
 */
public class ClickThrottle {

    private static final Map<String, Long> LAST = new HashMap<>();

    public static synchronized boolean shouldHandle(String key, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST.get(key);
        if (last != null && now - last < intervalMillis) return false;
        LAST.put(key, now);
        return true;
    }
}
