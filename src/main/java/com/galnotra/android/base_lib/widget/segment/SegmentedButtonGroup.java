package com.galnotra.android.base_lib.widget.segment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of {@link SegmentedButton}s of which one is chosen; its position is the index of the
 * chosen button among the group's children, and each setting is told to the listener.
 */
public class SegmentedButtonGroup extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private int position = -1;
    private OnPositionChangedListener onPositionChangedListener;
    private int tappedPosition = -1;

    public SegmentedButtonGroup(Context context) {
        this(context, null);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> {
            if (indexOfChild(v) != tappedPosition) {
                setPosition(indexOfChild(v), true);
            }
            tappedPosition = -1;
        });
        if (position < 0) {
            setPosition(0, false);
        } else {
            child.setSelected(indexOfChild(child) == position);
        }
    }

    /** A finger's tap marks the button under it, also where the screen gives its buttons click listeners of their own. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != position && event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                    setPosition(i, true);
                    tappedPosition = i;
                }
            }
        }
        return handled;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position, boolean animate) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        tappedPosition = -1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        // Told even when it stays: a screen that chose its tab before its listener was set sets it again to
        // have its mode follow (Print4InchComponent.controlBitmapModePosition).
        this.position = position;
        if (onPositionChangedListener != null) {
            onPositionChangedListener.onPositionChanged(position);
        }
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.onPositionChangedListener = listener;
    }
}
