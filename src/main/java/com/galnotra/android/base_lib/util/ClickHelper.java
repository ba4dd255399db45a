package com.galnotra.android.base_lib.util;

import android.os.SystemClock;
import android.view.View;

/** Lets only the first of quick repeated taps on a view through. */
public class ClickHelper {

    /** Taps on the same view closer together than this are dropped. */
    private static final long INTERVAL_MS = 500;

    private static View sLastView;
    private static long sLastTime;

    public interface Callback {
        void onClick(View view);
    }

    /** Runs the callback for this tap unless the same view was tapped within the interval. */
    public static void onlyFirstSameView(View view, Callback callback) {
        long now = SystemClock.elapsedRealtime();
        if (view == sLastView && now - sLastTime < INTERVAL_MS) {
            return;
        }
        sLastView = view;
        sLastTime = now;
        callback.onClick(view);
    }
}
