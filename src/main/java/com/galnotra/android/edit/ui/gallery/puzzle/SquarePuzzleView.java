package com.galnotra.android.edit.ui.gallery.puzzle;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A puzzle view that is as tall as it is wide.
 */
public class SquarePuzzleView extends PuzzleView {

    public SquarePuzzleView(Context context) {
        super(context);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int length = width > 0 && height > 0 ? Math.min(width, height) : Math.max(width, height);
        setMeasuredDimension(length, length);
    }
}
