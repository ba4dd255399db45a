package com.galnotra.android.base_lib.guidehelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-screen dim layer with a clear hole over the target, and the guide views placed beside
 * the hole by their GuideMaskLayoutParams.
 */
public class GuideMaskView extends ViewGroup {

    public static final int ANCHOR_LEFT = 1;
    public static final int ANCHOR_TOP = 2;
    public static final int ANCHOR_RIGHT = 3;
    public static final int ANCHOR_BOTTOM = 4;
    public static final int ANCHOR_OVER = 5;

    public static final int FIT_START = 16;
    public static final int FIT_CENTER = 32;
    public static final int FIT_END = 48;

    private final RectF targetRect = new RectF();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 150;
    private float corner;

    public GuideMaskView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setTargetRect(Rect rect) {
        targetRect.set(rect);
        requestLayout();
        invalidate();
    }

    /** The dimness, 0 (clear) to 255. */
    public void setFullingAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    public void setHighTargetCorner(float corner) {
        this.corner = corner;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            GuideMaskLayoutParams lp = (GuideMaskLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            float left;
            float top;
            switch (lp.targetAnchor) {
                case ANCHOR_LEFT:
                    left = targetRect.left - w;
                    top = fit(lp.targetParentPosition, targetRect.top, targetRect.bottom, h);
                    break;
                case ANCHOR_TOP:
                    top = targetRect.top - h;
                    left = fit(lp.targetParentPosition, targetRect.left, targetRect.right, w);
                    break;
                case ANCHOR_RIGHT:
                    left = targetRect.right;
                    top = fit(lp.targetParentPosition, targetRect.top, targetRect.bottom, h);
                    break;
                case ANCHOR_OVER:
                    left = fit(lp.targetParentPosition, targetRect.left, targetRect.right, w);
                    top = fit(FIT_CENTER, targetRect.top, targetRect.bottom, h);
                    break;
                case ANCHOR_BOTTOM:
                default:
                    top = targetRect.bottom;
                    left = fit(lp.targetParentPosition, targetRect.left, targetRect.right, w);
                    break;
            }
            int x = Math.round(left + lp.offsetX * density);
            int y = Math.round(top + lp.offsetY * density);
            x = Math.max(0, Math.min(x, getWidth() - w));
            child.layout(x, y, x + w, y + h);
        }
    }

    /** Where a view of the given size starts along the target's side from start to end. */
    private static float fit(int position, float start, float end, int size) {
        switch (position) {
            case FIT_END:
                return end - size;
            case FIT_CENTER:
                return (start + end - size) / 2f;
            case FIT_START:
            default:
                return start;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(alpha, 0, 0, 0));
        canvas.drawRoundRect(targetRect, corner, corner, clearPaint);
    }

    /** Layout params of a guide view: its side of the target, its fit, and its offsets in dp. */
    public static class GuideMaskLayoutParams extends ViewGroup.LayoutParams {
        public int offsetX;
        public int offsetY;
        public int targetAnchor = ANCHOR_BOTTOM;
        public int targetParentPosition = FIT_START;

        public GuideMaskLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
