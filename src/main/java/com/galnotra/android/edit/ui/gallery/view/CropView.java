package com.galnotra.android.edit.ui.gallery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture turned by its rotation and fitted into the view, with a crop frame over it that
 * is dragged by its inside to move it and by its edges or corners to resize it. The frame is kept
 * in the turned picture's coordinates, at the picture's own size.
 */
public class CropView extends View {

    /** The picture a crop view shows: its full size and the bitmap it is drawn with. */
    public interface Model {
        int getImageWidth();

        int getImageHeight();

        Bitmap getPreview();
    }

    private static final float TOUCH_DP = 24;
    private static final float MIN_SIZE_DP = 32;

    private static final int EDGE_LEFT = 1;
    private static final int EDGE_TOP = 2;
    private static final int EDGE_RIGHT = 4;
    private static final int EDGE_BOTTOM = 8;
    private static final int MOVE = 16;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTouchSize;
    private final float mMinSize;

    private Model mModel;
    private int mRotation;
    private int mImageWidth;
    private int mImageHeight;
    /** The crop frame in the turned picture's coordinates. */
    private final RectF mHighlight = new RectF();
    private int mDragMode;
    private float mLastX;
    private float mLastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSize = TOUCH_DP * density;
        mMinSize = MIN_SIZE_DP * density;
        mShadePaint.setColor(0xa0000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * density);
    }

    /** Shows the picture turned clockwise by rotation degrees, a multiple of 90. */
    public void setDataModel(Model model, int rotation) {
        mModel = model;
        mRotation = ((rotation % 360) + 360) % 360;
        boolean sideways = mRotation == 90 || mRotation == 270;
        mImageWidth = sideways ? model.getImageHeight() : model.getImageWidth();
        mImageHeight = sideways ? model.getImageWidth() : model.getImageHeight();
        mHighlight.setEmpty();
        invalidate();
    }

    /** Puts the crop frame round the whole picture. */
    public void initializeHighlightRectangle() {
        mHighlight.set(0, 0, mImageWidth, mImageHeight);
        invalidate();
    }

    /** The crop frame in the turned picture's coordinates, or null without a picture or frame. */
    public RectF getCropRectangle() {
        if (mModel == null || mHighlight.isEmpty()) {
            return null;
        }
        return new RectF(mHighlight);
    }

    /** Width of the turned picture. */
    public int getImageWidth() {
        return mImageWidth;
    }

    /** Height of the turned picture. */
    public int getImageHeight() {
        return mImageHeight;
    }

    /** The view draws on the main thread only, so nothing is held while the screen is paused. */
    public void onPause() {
        mDragMode = 0;
    }

    public void onResume() {
        invalidate();
    }

    /** Picture coordinates to view coordinates: the turned picture fitted and centred. */
    private float scale() {
        if (mImageWidth == 0 || mImageHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return 0;
        }
        return Math.min(getWidth() / (float) mImageWidth, getHeight() / (float) mImageHeight);
    }

    private RectF toView(RectF image) {
        float s = scale();
        float dx = (getWidth() - mImageWidth * s) / 2f;
        float dy = (getHeight() - mImageHeight * s) / 2f;
        return new RectF(dx + image.left * s, dy + image.top * s, dx + image.right * s, dy + image.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = scale();
        if (mModel == null || s == 0) {
            return;
        }
        RectF picture = toView(new RectF(0, 0, mImageWidth, mImageHeight));
        Bitmap preview = mModel.getPreview();
        if (preview != null && !preview.isRecycled()) {
            Matrix matrix = new Matrix();
            // Turn the preview about its centre, then fit it onto the picture's place in the view.
            matrix.postRotate(mRotation, preview.getWidth() / 2f, preview.getHeight() / 2f);
            RectF turned = new RectF(0, 0, preview.getWidth(), preview.getHeight());
            matrix.mapRect(turned);
            matrix.postTranslate(-turned.left, -turned.top);
            matrix.postScale(picture.width() / turned.width(), picture.height() / turned.height());
            matrix.postTranslate(picture.left, picture.top);
            canvas.drawBitmap(preview, matrix, mBitmapPaint);
        }
        if (mHighlight.isEmpty()) {
            return;
        }
        RectF frame = toView(mHighlight);
        canvas.drawRect(picture.left, picture.top, picture.right, frame.top, mShadePaint);
        canvas.drawRect(picture.left, frame.bottom, picture.right, picture.bottom, mShadePaint);
        canvas.drawRect(picture.left, frame.top, frame.left, frame.bottom, mShadePaint);
        canvas.drawRect(frame.right, frame.top, picture.right, frame.bottom, mShadePaint);
        canvas.drawRect(frame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float s = scale();
        if (mModel == null || mHighlight.isEmpty() || s == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragMode = dragModeAt(toView(mHighlight), event.getX(), event.getY());
                mLastX = event.getX();
                mLastY = event.getY();
                return mDragMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode != 0) {
                    drag((event.getX() - mLastX) / s, (event.getY() - mLastY) / s, mMinSize / s);
                    mLastX = event.getX();
                    mLastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                mDragMode = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragMode = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int dragModeAt(RectF frame, float x, float y) {
        boolean inY = y > frame.top - mTouchSize && y < frame.bottom + mTouchSize;
        boolean inX = x > frame.left - mTouchSize && x < frame.right + mTouchSize;
        int mode = 0;
        if (inY && Math.abs(x - frame.left) < mTouchSize) mode |= EDGE_LEFT;
        else if (inY && Math.abs(x - frame.right) < mTouchSize) mode |= EDGE_RIGHT;
        if (inX && Math.abs(y - frame.top) < mTouchSize) mode |= EDGE_TOP;
        else if (inX && Math.abs(y - frame.bottom) < mTouchSize) mode |= EDGE_BOTTOM;
        if (mode == 0 && frame.contains(x, y)) mode = MOVE;
        return mode;
    }

    /** Moves the frame or its grabbed edges by (dx, dy) picture pixels, inside the picture. */
    private void drag(float dx, float dy, float minSize) {
        RectF r = mHighlight;
        if (mDragMode == MOVE) {
            dx = Math.max(-r.left, Math.min(mImageWidth - r.right, dx));
            dy = Math.max(-r.top, Math.min(mImageHeight - r.bottom, dy));
            r.offset(dx, dy);
            return;
        }
        float min = Math.min(minSize, Math.min(mImageWidth, mImageHeight));
        if ((mDragMode & EDGE_LEFT) != 0) r.left = Math.max(0, Math.min(r.right - min, r.left + dx));
        if ((mDragMode & EDGE_RIGHT) != 0) r.right = Math.min(mImageWidth, Math.max(r.left + min, r.right + dx));
        if ((mDragMode & EDGE_TOP) != 0) r.top = Math.max(0, Math.min(r.bottom - min, r.top + dy));
        if ((mDragMode & EDGE_BOTTOM) != 0) r.bottom = Math.min(mImageHeight, Math.max(r.top + min, r.bottom + dy));
    }
}
