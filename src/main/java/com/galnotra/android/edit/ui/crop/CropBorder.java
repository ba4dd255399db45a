package com.galnotra.android.edit.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The frame of a crop box: a thin outline round its bounds and a thick handle at each corner. The
 * handles are getBorderWidth() by getBorderHeight() pixels, the area a touch grabs a corner by.
 */
public class CropBorder extends Drawable {

    private static final int HANDLE_DP = 24;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mHandleSize;

    public CropBorder(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHandleSize = Math.round(HANDLE_DP * density);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(density);
        mHandlePaint.setStyle(Paint.Style.STROKE);
        mHandlePaint.setColor(Color.WHITE);
        mHandlePaint.setStrokeWidth(3 * density);
    }

    public int getBorderWidth() {
        return mHandleSize;
    }

    public int getBorderHeight() {
        return mHandleSize;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        canvas.drawRect(b, mLinePaint);
        int w = Math.min(mHandleSize, b.width() / 2);
        int h = Math.min(mHandleSize, b.height() / 2);
        // Two strokes along the edges from each corner.
        canvas.drawLine(b.left, b.top, b.left + w, b.top, mHandlePaint);
        canvas.drawLine(b.left, b.top, b.left, b.top + h, mHandlePaint);
        canvas.drawLine(b.right, b.top, b.right - w, b.top, mHandlePaint);
        canvas.drawLine(b.right, b.top, b.right, b.top + h, mHandlePaint);
        canvas.drawLine(b.left, b.bottom, b.left + w, b.bottom, mHandlePaint);
        canvas.drawLine(b.left, b.bottom, b.left, b.bottom - h, mHandlePaint);
        canvas.drawLine(b.right, b.bottom, b.right - w, b.bottom, mHandlePaint);
        canvas.drawLine(b.right, b.bottom, b.right, b.bottom - h, mHandlePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mLinePaint.setAlpha(alpha);
        mHandlePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mLinePaint.setColorFilter(colorFilter);
        mHandlePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
