/*
 * Lets a second finger take over a gesture from the children: when another pointer goes down
 * during a touch, the layout intercepts that event and every following move, so its own
 * onTouchEvent gets them until the next first-finger down.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ScaleScrollLayout extends RelativeLayout {
    private static final String TAG = "ScaleScrollLayout";

    /**
     * Set by a second pointer going down and cleared only by the next ACTION_DOWN, so it lasts for
     * the rest of that gesture.
     */
    private boolean detectDoubleTap = false;

    public ScaleScrollLayout(Context context) {
        super(context);
    }

    public ScaleScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN){
            detectDoubleTap = true;
            return true;
        }

        if(ev.getActionMasked() == MotionEvent.ACTION_MOVE){
            return detectDoubleTap;
        }

        if(ev.getActionMasked() == MotionEvent.ACTION_DOWN){
            detectDoubleTap = false;
        }

        return super.onInterceptTouchEvent(ev);


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
