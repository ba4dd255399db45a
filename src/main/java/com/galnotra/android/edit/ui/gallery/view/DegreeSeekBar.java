package com.galnotra.android.edit.ui.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal dial of points, one a degree, that is dragged sideways to pick a value between the
 * ends of its range; the value under the centre is written above it.
 */
public class DegreeSeekBar extends View {

    /** Told when a drag starts, at each value it passes, and when it ends. */
    public interface OnScrollingListener {
        void onScrollStart();

        void onScroll(int currentDegrees);

        void onScrollEnd();
    }

    private static final int POINT_SPACING_DP = 8;

    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mPointSpacing;
    private OnScrollingListener mScrollingListener;
    private int mMinDegrees = -45;
    private int mMaxDegrees = 45;
    private int mCurrentDegrees = 0;
    private float mLastX;
    private float mDragRest;

    public DegreeSeekBar(Context context) {
        this(context, null);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mPointSpacing = POINT_SPACING_DP * density;
        mPointPaint.setColor(Color.GRAY);
        mPointPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(12 * density);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setScrollingListener(OnScrollingListener listener) {
        mScrollingListener = listener;
    }

    /** Sets the range; the current value is kept inside it. */
    public void setDegreeRange(int min, int max) {
        mMinDegrees = Math.min(min, max);
        mMaxDegrees = Math.max(min, max);
        setCurrentDegrees(mCurrentDegrees);
    }

    /** Moves the dial to the value, clamped to the range, without telling the listener. */
    public void setCurrentDegrees(int degrees) {
        mCurrentDegrees = Math.max(mMinDegrees, Math.min(mMaxDegrees, degrees));
        invalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
        invalidate();
    }

    public void setPointColor(int color) {
        mPointPaint.setColor(color);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mDragRest = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mScrollingListener != null) {
                    mScrollingListener.onScrollStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left brings higher values under the centre, one per point spacing.
                mDragRest += mLastX - event.getX();
                mLastX = event.getX();
                int steps = (int) (mDragRest / mPointSpacing);
                if (steps != 0) {
                    mDragRest -= steps * mPointSpacing;
                    int old = mCurrentDegrees;
                    setCurrentDegrees(mCurrentDegrees + steps);
                    if (old != mCurrentDegrees && mScrollingListener != null) {
                        mScrollingListener.onScroll(mCurrentDegrees);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mScrollingListener != null) {
                    mScrollingListener.onScrollEnd();
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float pointY = getHeight() * 0.7f;
        for (int degrees = mMinDegrees; degrees <= mMaxDegrees; degrees++) {
            float x = centerX + (degrees - mCurrentDegrees) * mPointSpacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            canvas.drawPoint(x, pointY, mPointPaint);
            if (degrees % 10 == 0 && degrees != mCurrentDegrees) {
                canvas.drawText(String.valueOf(degrees), x, pointY - mTextPaint.getTextSize(), mTextPaint);
            }
        }
        canvas.drawText(String.valueOf(mCurrentDegrees), centerX, pointY - mCenterTextPaint.getTextSize(), mCenterTextPaint);
    }
}
