package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A horizontal progress bar with its percentage written after the filled part.
 */
public class NumberProgress extends View {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mProgress;

    public NumberProgress(Context context) {
        this(context, null);
    }

    public NumberProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.parseColor("#1E88E5"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public int getMax() {
        return mMax;
    }

    /** A maximum of 0 or less is ignored. */
    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            mProgress = Math.min(mProgress, mMax);
            invalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    /** Progress is kept within 0 and the maximum. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mTextPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f, bar = mTextPaint.getTextSize() / 4f;
        float reached = left + (right - left - textWidth - bar * 2) * mProgress / mMax;
        mBarPaint.setColor(Color.parseColor("#1E88E5"));
        mRect.set(left, cy - bar / 2, reached, cy + bar / 2);
        canvas.drawRect(mRect, mBarPaint);
        canvas.drawText(text, reached + bar, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        mBarPaint.setColor(Color.parseColor("#E0E0E0"));
        mRect.set(reached + textWidth + bar * 2, cy - bar / 2, right, cy + bar / 2);
        canvas.drawRect(mRect, mBarPaint);
    }
}
