/*
 * A vertical ScrollView with its scroll bar and horizontal fading edge turned off. Its touch
 * handler consumes every event it receives without passing it to ScrollView, so the drag scrolling
 * handled there never runs.
 */
package com.galnotra.android.base_lib.statelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import org.jetbrains.annotations.Nullable;

public final class FixedScrollView extends ScrollView {
    public FixedScrollView(@Nullable Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalFadingEdgeEnabled(false);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(@Nullable MotionEvent ev) {
        // Returning true without calling super claims each event while skipping ScrollView's own
        // drag and fling handling.
        return true;
    }
}
