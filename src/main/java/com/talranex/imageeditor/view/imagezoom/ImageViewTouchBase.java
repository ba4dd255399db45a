package com.talranex.imageeditor.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that lays its bitmap out through a matrix: a base matrix that fits the bitmap into the
 * view as the display type says, and a user matrix on top of it that zooming and panning change.
 */
public class ImageViewTouchBase extends AppCompatImageView {

    /** How the bitmap is fitted into the view before any zoom. */
    public enum DisplayType {
        /** The bitmap keeps its own size. */
        NONE,
        /** The bitmap is scaled up or down to fit the view. */
        FIT_TO_SCREEN,
        /** The bitmap is scaled down to fit when it is bigger than the view, never up. */
        FIT_IF_BIGGER
    }

    protected final Matrix mBaseMatrix = new Matrix();
    protected final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    private DisplayType mDisplayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        if (type != mDisplayType) {
            mDisplayType = type;
            requestLayout();
        }
        resetMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetMatrix();
        }
    }

    /** The base and the user matrix together: bitmap pixels to view coordinates. */
    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    /** Where the bitmap lies in the view, or null without one. */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    /** The user zoom over the fitted size. */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to the given user scale around the point (centerX, centerY) of the view. */
    protected void zoomTo(float scale, float centerX, float centerY) {
        float delta = scale / getScale();
        mSuppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
    }

    protected void postTranslate(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    private void resetMatrix() {
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        Drawable drawable = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0) {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            float scale = 1f;
            if (mDisplayType != DisplayType.NONE && width > 0 && height > 0) {
                scale = Math.min(viewWidth / width, viewHeight / height);
                if (mDisplayType == DisplayType.FIT_IF_BIGGER) {
                    scale = Math.min(1f, scale);
                }
            }
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate(getPaddingLeft() + (viewWidth - width * scale) / 2f,
                    getPaddingTop() + (viewHeight - height * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }
}
