/*
 * A button that switches between normal and pressed drawables while touched, and reports single
 * taps and repeated long-press ticks to a listener. A touch listener passes every event to a
 * GestureDetector. A tap calls onSingleClick, while a long press, if enabled in XML, starts a
 * Handler loop that calls onLongPress every duration milliseconds. On ACTION_UP or ACTION_CANCEL
 * the touch listener restores the normal image and passes the event to onTouchEvent, which stops
 * the loop, clears isLongPressing and calls onLongPressFinish. The gesture callback, the repeating
 * runnable and onTouchEvent all share the isLongPressing flag.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;

/**
 * describe：对齐按钮自定义控件
 */
public class AlignmentButton extends RelativeLayout {

    /**
     * The Handler is bound to the Looper of the thread that builds the view, so the repeating
     * runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable moveViewRunnable;
    private Context mContext;

    private onSingleClickOrLongPressListener mListener;
    private GestureDetector gestureDetector;
    private ImageView imageView;
    private Drawable drawableNormal, drawablePress;
    /**
     * True from the detector's long press until the finger lifts. It stops a second loop from
     * starting and lets the running loop end.
     */
    private boolean isLongPressing = false;
    /**
     * The delay in milliseconds before the first repeat and between repeats; it is 60 when the
     * attribute is absent.
     */
    private int duration;

    public AlignmentButton(Context context) {
        this(context, null);
    }

    public AlignmentButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignmentButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        setWillNotDraw(false);
        // The TypedArray is recycled once all attributes have been read.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.AlignmentButton);
        drawableNormal = typedArray.getDrawable(R.styleable.AlignmentButton_ab_src_normal);
        drawablePress = typedArray.getDrawable(R.styleable.AlignmentButton_ab_src_press);
        // Long press stays off unless the XML attribute enables it. The gesture listener below
        // captures this final local.
        final boolean longPressEnable = typedArray.getBoolean(R.styleable.AlignmentButton_ab_long_press_enable, false);
        duration = typedArray.getInteger(R.styleable.AlignmentButton_ab_long_press_operate_duration, 60);
        typedArray.recycle();


        imageView = new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The image fills the button, and addRule with -1, which is RelativeLayout.TRUE, also
        // centers it.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(drawableNormal);
        addView(imageView);

        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // This guard keeps a repeated long-press callback from starting a second loop
                // while one is running.
                if (longPressEnable && !isLongPressing) {
                    isLongPressing = true;
                    onLongPressEvent();
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mListener != null) {
                    // Returning true marks the tap as handled; with no listener set, the tap is
                    // ignored.
                    mListener.onSingleClick();
                }
                return true;
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pressed image is set on every touch event, including moves, and reset only
                // on ACTION_UP or ACTION_CANCEL.
                imageView.setImageDrawable(drawablePress);

                // Every event, moves included, goes to the detector first so it can time the long
                // press and spot taps.
                gestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    imageView.setImageDrawable(drawableNormal);
                    // onTouchEvent is called directly because this listener returns true, which
                    // stops the view from calling it itself. The long-press loop is stopped there.
                    AlignmentButton.this.onTouchEvent(event);
                }
                // Consuming ACTION_DOWN makes the later moves and the lift reach this listener
                // too.
                return true;
            }
        });
    }

    /**
     * 控件长按操作处理
     */
    private void onLongPressEvent() {
        // The runnable re-posts itself while isLongPressing holds. With duration 60, the first
        // onLongPress comes 60 ms after the detector's long press, then every 60 ms until the
        // lift.
        moveViewRunnable = new Runnable() {
            @Override
            public void run() {
                // The flag is checked before each tick, so clearing it ends the loop even if a
                // post is already queued.
                if (isLongPressing) {
                    handleLongPress();
                    handler.postDelayed(this, duration);
                }
            }
        };
        handler.postDelayed(moveViewRunnable, duration);
    }

    /**
     * 长按事件处理
     */
    private void handleLongPress() {
        if (mListener != null) {
            mListener.onLongPress();
        }
    }


    /**
     * 控件触摸事件监听
     * 抬起时结束长按并通知监听器
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A plain tap never sets the flag or creates the runnable, so onLongPressFinish fires
            // only after a long press.
            if (isLongPressing && moveViewRunnable != null) {
                handler.removeCallbacks(moveViewRunnable);
                isLongPressing = false;
                if (mListener != null) {
                    mListener.onLongPressFinish();
                }
            }
        }

        // The touch listener ignores this result and always returns true itself.
        return super.onTouchEvent(event);
    }

    /**
     * 提供单击事件和长按事件监听器
     **/

    public abstract static class onSingleClickOrLongPressListener {
        /**
         * Only onSingleClick must be implemented; the two long-press hooks do nothing by default.
         */
        public abstract void onSingleClick();

        public void onLongPress() {
        }

        public void onLongPressFinish() {
        }
    }

    public void setOnSingleClickOrLongPressListener(onSingleClickOrLongPressListener listener) {
        // The listener is read at each callback, so it can be set or replaced at any time; null
        // silences all events.
        this.mListener = listener;
    }
}
