package com.galnotra.android.base_lib.widget.rangseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * A seek bar over a float range with a step: one thumb (the left one) that a drag or a tap moves,
 * with the value written above it.
 */
public class RangeSeekBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SeekBar mLeftSeekBar = new SeekBar();
    private float mMin = 0;
    private float mMax = 100;
    private float mStep = 0;
    private DecimalFormat mFormat = new DecimalFormat("0");
    private OnRangeChangedListener mListener;
    private boolean mTouching;
    private boolean mTouched;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public SeekBar getLeftSeekBar() {
        return mLeftSeekBar;
    }

    public void setRange(float min, float max) {
        setRange(min, max, mStep);
    }

    /** Sets the range and the step that values snap to (0 for none); the value is kept inside. */
    public void setRange(float min, float max, float step) {
        if (max <= min) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        mMin = min;
        mMax = max;
        mStep = Math.max(0, step);
        mLeftSeekBar.mProgress = snap(mLeftSeekBar.mProgress);
        invalidate();
    }

    public float getMinProgress() {
        return mMin;
    }

    public float getMaxProgress() {
        return mMax;
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        mFormat = new DecimalFormat(pattern);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public void setProgress(float value) {
        setProgress(value, false);
    }

    /** Moves the thumb to the value, kept in range and on a step, and tells the listener. */
    public void setProgress(float value, boolean isFromUser) {
        mLeftSeekBar.mProgress = snap(value);
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeftSeekBar.mProgress, mLeftSeekBar.mProgress, isFromUser);
        }
    }

    float snap(float value) {
        float v = Math.max(mMin, Math.min(mMax, value));
        if (mStep > 0) {
            BigDecimal steps = BigDecimal.valueOf(v - mMin).divide(BigDecimal.valueOf(mStep), 0, RoundingMode.HALF_UP);
            v = BigDecimal.valueOf(mMin).add(steps.multiply(BigDecimal.valueOf(mStep))).floatValue();
            v = Math.min(mMax, v);
        }
        return v;
    }

    private float thumbRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius() * 2 + mPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                mTouched = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) mListener.onStartTrackingTouch(this, true);
                setProgress(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                if (mListener != null) mListener.onStopTrackingTouch(this, true);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float valueAt(float x) {
        float width = trackRight() - trackLeft();
        if (width <= 0) return mLeftSeekBar.mProgress;
        return mMin + (x - trackLeft()) / width * (mMax - mMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = thumbRadius();
        float cy = getHeight() - getPaddingBottom() - r;
        float left = trackLeft(), right = trackRight();
        float x = left + (right - left) * (mLeftSeekBar.mProgress - mMin) / (mMax - mMin);
        mPaint.setStrokeWidth(r / 2);
        mPaint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawLine(left, cy, right, cy, mPaint);
        mPaint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawLine(left, cy, x, cy, mPaint);
        canvas.drawCircle(x, cy, r, mPaint);
        if (mLeftSeekBar.showIndicator(mTouching, mTouched)) {
            canvas.drawText(mFormat.format(mLeftSeekBar.mProgress), x, cy - r * 1.5f, mPaint);
        }
    }

    /** One thumb: its value and when its indicator shows. */
    public static class SeekBar {
        /** Indicator while touching. */
        public static final int INDICATOR_SHOW_WHEN_TOUCH = 0;
        public static final int INDICATOR_ALWAYS_HIDE = 1;
        public static final int INDICATOR_ALWAYS_SHOW_AFTER_TOUCH = 2;
        public static final int INDICATOR_ALWAYS_SHOW = 3;

        float mProgress;
        private int mIndicatorShowMode = INDICATOR_SHOW_WHEN_TOUCH;

        public float getProgress() {
            return mProgress;
        }

        public void setIndicatorShowMode(int mode) {
            mIndicatorShowMode = mode;
        }

        boolean showIndicator(boolean touching, boolean touched) {
            switch (mIndicatorShowMode) {
                case INDICATOR_ALWAYS_SHOW:
                    return true;
                case INDICATOR_ALWAYS_SHOW_AFTER_TOUCH:
                    return touched;
                case INDICATOR_ALWAYS_HIDE:
                    return false;
                default:
                    return touching;
            }
        }
    }
}
