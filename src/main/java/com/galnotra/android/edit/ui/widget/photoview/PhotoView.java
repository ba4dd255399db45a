package com.galnotra.android.edit.ui.widget.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An image view that zooms with a pinch once {@link #enable()} is called; until then it takes no
 * touches, so they reach its parent (a pager, for instance).
 */
public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {
    private boolean zoomEnabled;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void enable() {
        zoomEnabled = true;
    }

    public void disable() {
        zoomEnabled = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return zoomEnabled && super.onTouchEvent(event);
    }
}
