/*
 * A ScrollView that ignores touch input. onTouchEvent consumes every event without calling
 * ScrollView's handling, so dragging never scrolls it, and the constructor turns off the vertical
 * scroll bar and the horizontal fading edge.
 */
package com.galnotra.android.base_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import org.jetbrains.annotations.Nullable;

/**
 * 类描述：禁止滑动的scrollview
 */
public final class FixedScrollView extends ScrollView {

    public FixedScrollView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@Nullable MotionEvent ev) {
        //      禁止滚动
        return true;
    }
}
