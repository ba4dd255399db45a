/*
 * Decides whether a second press counts as a double tap, using the time and distance from the
 * first release to the second press.
 */
package com.galnotra.android.edit.ui.utils;

import android.view.MotionEvent;

public class DoubleClickHelper {
    public static final int DOUBLE_TAP_TIMEOUT = 200;
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;

    public static boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        // The gap is measured from the first up to the second down, and it may be at most 200 ms.
        if (secondDown.getEventTime() - firstUp.getEventTime() > 200) {
            return false;
        }
        int deltaX = ((int) firstUp.getX()) - ((int) secondDown.getX());
        int deltaY = ((int) firstUp.getY()) - ((int) secondDown.getY());
        // Compares squared distance against 10000, which is 100 pixels after truncating to int.
        // For example, deltas of 60 and 80 give exactly 10000, which is not a double tap.
        if ((deltaX * deltaX) + (deltaY * deltaY) < 10000) {
            return true;
        }
        return false;
    }
}
