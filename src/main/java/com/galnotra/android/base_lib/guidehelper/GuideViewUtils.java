/*
 * Helpers for the guide overlay: one turns a view's window position and measured size into a
 * rectangle relative to a root origin, the other inflates a guide provider's view and gives it
 * mask layout params carrying its offsets, anchor and fit position.
 */
package com.galnotra.android.base_lib.guidehelper;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GuideViewUtils {

    public static Rect computeRectInWindow(View view, final int rootViewX, final int rootViewY) {
        int[] locationInWindows = new int[2];
        view.getLocationInWindow(locationInWindows);
        Rect rect = new Rect();
        // 计算视图相对于窗口的位置
        rect.set(locationInWindows[0], locationInWindows[1], locationInWindows[0] + view.getMeasuredWidth(),
                locationInWindows[1] + view.getMeasuredHeight());
        // 偏移
        rect.offset(-rootViewX, -rootViewY);
        return rect;
    }

    public static View createGuideView(LayoutInflater inflater, GuideProvider guide) {
        View view = guide.getView(inflater);
        GuideMaskView.GuideMaskLayoutParams lp = new GuideMaskView.GuideMaskLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.offsetX = guide.getXOffset();
        lp.offsetY = guide.getYOffset();
        lp.targetAnchor = guide.getAnchor();
        lp.targetParentPosition = guide.getFitPosition();
        view.setLayoutParams(lp);
        return view;
    }
}
