/*
 * Wraps ViewPager so that both the intercept path and the touch path pass through one gate. The
 * gate refuses every event while swiping is off, and on the last page it refuses drags to the
 * left. It records the X where each gesture began so that later moves can be compared with it.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean isSwipeEnabled = true;
    private float startX;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean shouldAllowTouch(MotionEvent ev) {
        if (!isSwipeEnabled) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getX() - startX;
                // On the last page (count 5, item 4), a move from X 300 to X 250 gives deltaX -50,
                // which is a leftward drag, so the event is refused. Rightward drags still pass,
                // and so do moves on earlier pages.
                if (getCurrentItem() == getAdapter().getCount() - 1 && deltaX < 0) {
                    return false;
                }
                break;
        }

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, super never sees a refused event, so the pager neither
        // intercepts nor scrolls for it.
        return shouldAllowTouch(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return shouldAllowTouch(ev) && super.onTouchEvent(ev);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.isSwipeEnabled = enabled;
    }
}
