package com.talranex.imageeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a bitmap at its place on screen, turned by an angle about its centre.
 */
public class RotateImageView extends View {

    private Bitmap mBitmap;
    private final Rect mSrcRect = new Rect();
    private final RectF mDstRect = new RectF();
    private int mRotateAngle;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bitmap and where the unturned image stands on screen. */
    public void addBit(Bitmap bitmap, RectF imageRect) {
        mBitmap = bitmap;
        mSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mDstRect.set(imageRect);
        mRotateAngle = 0;
        invalidate();
    }

    public void rotateImage(int angle) {
        mRotateAngle = angle;
        invalidate();
    }

    public int getRotateAngle() {
        return mRotateAngle;
    }

    /** The bounds of the turned bitmap, in the bitmap's pixels. */
    public RectF getImageNewRect() {
        RectF rect = new RectF(mSrcRect);
        Matrix matrix = new Matrix();
        matrix.postRotate(mRotateAngle, rect.centerX(), rect.centerY());
        matrix.mapRect(rect);
        return rect;
    }

    public void reset() {
        mRotateAngle = 0;
        mBitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) return;
        canvas.save();
        canvas.rotate(mRotateAngle, mDstRect.centerX(), mDstRect.centerY());
        canvas.drawBitmap(mBitmap, mSrcRect, mDstRect, null);
        canvas.restore();
    }
}
