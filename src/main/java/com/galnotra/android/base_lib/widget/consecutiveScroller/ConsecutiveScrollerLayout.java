package com.galnotra.android.base_lib.widget.consecutiveScroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Lays its children out one below another. Its listener is told of a sticky header; this layout
 * keeps no child sticky, so the listener is only stored.
 */
public class ConsecutiveScrollerLayout extends LinearLayout {

    /** Told when the sticky child changes, and how far the current one has slid out. */
    public interface OnStickyChangeListener {
        void onStickyChange(@Nullable View oldStickyLayout, @Nullable View currentStickyLayout);

        void onStickyOffsetChanged(View currentStickyLayout, int stickyLayoutHeight, int dy);
    }

    private OnStickyChangeListener onStickyChangeListener;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
        onStickyChangeListener = listener;
    }
}
