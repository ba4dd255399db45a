/*
 * Decides whether a lift followed by a press counts as a double tap: the two events must be at
 * most 200 ms apart and closer than 100 pixels on screen.
 */
package com.galnotra.android.edit.ui.utils;

import android.view.MotionEvent;

public class DoubleTapUtils {

    public static final int DOUBLE_TAP_TIMEOUT = 200; // 通常双击的超时时间为 200ms

    public static boolean isConsideredDoubleTap(MotionEvent firstUp, MotionEvent secondDown) {
        // 检查两次事件的时间间隔
        long timeDelta = secondDown.getEventTime() - firstUp.getEventTime();
        if (timeDelta > DOUBLE_TAP_TIMEOUT) {
            return false;
        }

        // 获取两次事件的坐标
        int x1 = (int) firstUp.getRawX();
        int y1 = (int) firstUp.getRawY();
        int x2 = (int) secondDown.getRawX();
        int y2 = (int) secondDown.getRawY();

        // 检查两次事件的距离是否小于某个阈值（100 像素，即距离平方小于 10000）
        int distanceSquared = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
        // Exactly 100 pixels fails. For example, offsets of 60 and 80 give 3600 + 6400 = 10000,
        // which is not below the limit.
        return distanceSquared < 10000; // 100 像素的平方
    }
}
