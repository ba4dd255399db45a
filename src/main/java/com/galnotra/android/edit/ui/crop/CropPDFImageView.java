/*
 * A view that draws a bitmap scaled and centered, darkens everything outside a movable, resizable
 * crop rectangle, and reports that rectangle to an ActionUpListener. setDrawable stores the bitmap
 * and flags a fresh layout. On the next onDraw, layoutCropArea either builds the drawable and crop
 * rectangles from scratch or clamps the crop rectangle after a drag. onTouchEvent picks a corner
 * or the center with getTouch on ACTION_DOWN, moves or resizes mClipRect on ACTION_MOVE, and
 * reports on ACTION_UP.
 */
package com.galnotra.android.edit.ui.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import log.Logger;

public class CropPDFImageView extends View {

    public Context mContext;
    /**
     * Its bounds are copied from mClipRect at the end of every layoutCropArea, and getTouch
     * hit-tests against those bounds.
     */
    public CropBorder mCropBorder;
    public Bitmap mSrcBitmap;
    public Drawable mDrawable;
    public ActionUpListener mListener;
    /**
     * Starts false, so the first complete onDraw reports the initial crop rectangle to the
     * listener once and then sets it true.
     */
    public boolean mFire;
    /**
     * Initial crop size in dip. layoutCropArea converts it to pixels and also uses it as the
     * aspect ratio when the crop must shrink to fit the view.
     */
    public int cropWidth, cropHeight;

    /**
     * Codes returned by getTouch and held in currentEdge. Only the four corners and EDGE_CENTER
     * change mClipRect during a move.
     */
    public final int EDGE_TOP_LEFT = 1;
    public final int EDGE_TOP_RIGHT = 2;
    public final int EDGE_BOTTOM_LEFT = 3;
    public final int EDGE_BOTTOM_RIGHT = 4;
    public final int EDGE_CENTER = 5;
    public final int EDGE_OUTSIDE = 6;
    public final int EDGE_NONE = 7;

    /**
     * Moves are ignored only in MODE_MULTI. That mode is reached on the second consecutive event
     * with more than one pointer, and any single-pointer event resets to MODE_SINGLE.
     */
    public final int MODE_SINGLE = 1;
    public final int MODE_MULTI_START = 2;
    public final int MODE_MULTI = 3;
    public int mMode = MODE_SINGLE;

    /**
     * Last touch position in view coordinates. Each ACTION_MOVE measures its offset from here and
     * then overwrites it.
     */
    public float mTouchX = 0;
    public float mTouchY = 0;
    public int currentEdge = EDGE_NONE;
    /**
     * Intrinsic width divided by intrinsic height of the drawable, recomputed on each full
     * relayout.
     */
    public float mAspectRatio = 0;

    /**
     * Where the bitmap is drawn in view coordinates; mRawRect is a copy taken at the same time.
     */
    public Rect mDrawableBounds = new Rect();
    /**
     * The crop rectangle in view coordinates, edited in place by touches and by updateArea.
     */
    public Rect mClipRect = new Rect();
    public Rect mRawRect = new Rect();
    /**
     * While true, the next layoutCropArea recomputes both rectangles from scratch instead of
     * clamping the current crop.
     */
    public boolean mRelayout = true;
    public boolean mInsideClip = true;

    public void setListener(ActionUpListener listener) {
        mListener = listener;
    }

    /**
     * 切图
     **/
    public Bitmap getCropImageByRect(Bitmap bitmap, Rect cropRect) {
        // Maps a view-space rectangle into bitmap pixels by scaling each axis by bitmap size over
        // view size. For a 2000x1000 bitmap in a 1000x500 view, left 100 and width 300 become x
        // 200 and width 600.
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        float rateWidth = (float) originWidth / (float) getWidth();
        float rateHeight = (float) originHeight / (float) getHeight();
        int x = (int) (cropRect.left * rateWidth);
        int y = (int) (cropRect.top * rateHeight);
        int width = (int) (cropRect.width() * rateWidth);
        int height = (int) (cropRect.height() * rateHeight);
        // Left and top are clamped to 0, and width and height to what remains of the bitmap, so a
        // rectangle running past the right or bottom is cut at the bitmap edge.
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, left, top,
                Math.min(width, originWidth - left), Math.min(height, originHeight - top));
        // Results in any other config are replaced by an immutable ARGB_8888 copy.
        if (croppedBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            croppedBitmap = croppedBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }

        return croppedBitmap;
    }

    public Rect getDrawableRect() {
        Rect r = new Rect();
        Matrix mat = new Matrix();
        float rate = (float) mDrawableBounds.width() / mRawRect.width();
        mat.postScale(rate, rate);
        // Builds a new Rect with the same edges as mClipRect, so the listener's copy is unaffected
        // by later drags.
        r.left = mClipRect.left;
        r.top = mClipRect.top;
        r.right = mClipRect.left + mClipRect.width();
        r.bottom = mClipRect.top + mClipRect.height();
        return r;
    }

    public ActionUpListener getListener() {
        return mListener;
    }

    /**
     * width and height are the starting crop size in dip. Setting mRelayout makes the next draw
     * lay out both rectangles again for the new bitmap.
     */
    public void setDrawable(Bitmap bitmap, int width, int height) {
        mSrcBitmap = bitmap;
        this.mDrawable = new BitmapDrawable(mSrcBitmap);
        this.cropWidth = width;
        this.cropHeight = height;
        this.mRelayout = true;
        invalidate();
    }

    /**
     * mRelayout is left as is, so the next draw clamps this rectangle to the view rather than
     * replacing it.
     */
    public void updateArea(Rect rect) {
        mClipRect.set(rect);
        invalidate();
    }

    public final void init(Context ctx) {
        this.mContext = ctx;
        // Any exception from switching to a software layer is printed and ignored, so construction
        // still completes.
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
            e.printStackTrace();

        }
        mCropBorder = new CropBorder(ctx);
    }


    public CropPDFImageView(Context context) {
        super(context);
        init(context);
    }

    public CropPDFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropPDFImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init(context);
    }

    public int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 100 dip at density 2.625 gives
        // 262.5 + 0.5, which becomes 263.
        return (int) (dip * scale + 0.5f);
    }

    public void layoutCropArea() {

        if (mRelayout) {
            mAspectRatio = 1.0f * mDrawable.getIntrinsicWidth() / mDrawable.getIntrinsicHeight();
            float density = mContext.getResources().getDisplayMetrics().density;
            int vWidth = 0;
            int vHeight = 0;
            // A drawable taller than the view is scaled by view height over its pixel height. For
            // 400x800 at density 2 in a 1080x1200 view, 800.5 * 1200 / 1600.5 gives width 600 and
            // height 1200, centered at left 240, top 0.
            if (mDrawable.getIntrinsicHeight() * density + 0.5f > getHeight()) {
                vWidth = (int) ((mDrawable.getIntrinsicWidth() * density + 0.5f) * (getHeight() / (mDrawable.getIntrinsicHeight() * density + 0.5f)));
            } else {
                vWidth = (int) (mDrawable.getIntrinsicWidth() * density + 0.5f);
            }
            // Capping at the view width and deriving the height from the aspect ratio keeps the
            // bitmap undistorted.
            vWidth = Math.min(getWidth(), vWidth);
            vHeight = (int) (vWidth / mAspectRatio);
            int l = (getWidth() - vWidth) / 2;
            int t = (getHeight() - vHeight) / 2;
            mDrawableBounds.set(l, t, l + vWidth, t + vHeight);
            mRawRect.set(mDrawableBounds);

            // For 400x300 dip at density 3 the crop is 1200x900. In a 1080-wide view it shrinks to
            // 1080 wide and 810 tall, keeping cropWidth:cropHeight.
            vWidth = dipToPx(mContext, cropWidth);
            vHeight = dipToPx(mContext, cropHeight);
            if (vWidth > getWidth()) {
                vWidth = getWidth();
                vHeight = (vWidth * cropHeight) / cropWidth;
            }

            if (vHeight > getHeight()) {
                vHeight = getHeight();
                vWidth = (vHeight * cropWidth) / cropHeight;
            }

            l = (getWidth() - vWidth) / 2;
            t = (getHeight() - vHeight) / 2;
            mClipRect.set(l, t, l + vWidth, t + vHeight);
            // Later draws only clamp the crop the user has moved.
            mRelayout = false;
        } else {
            // Uses the edge picked when the touch went down, so the clamp matches the drag in
            // progress.
            int edge = currentEdge;
            // A moved crop is shifted back whole, keeping its size. For example, left -20 and
            // right 280 become left 0 and right 300, because right is set from the width before
            // left changes.
            if (edge == EDGE_CENTER) {
                //一次移动不能超过范围
                if (mClipRect.left < 0) {
                    mClipRect.right = mClipRect.width();
                    mClipRect.left = 0;
                }
                if (mClipRect.top < 0) {
                    mClipRect.bottom = mClipRect.height();
                    mClipRect.top = 0;
                }
                if (mClipRect.right > getWidth()) {
                    mClipRect.left = getWidth() - mClipRect.width();
                    mClipRect.right = getWidth();
                }
                if (mClipRect.bottom > getHeight()) {
                    mClipRect.top = getHeight() - mClipRect.height();
                    mClipRect.bottom = getHeight();
                }
                mClipRect.set(mClipRect.left, mClipRect.top, mClipRect.right, mClipRect.bottom);
            } else {
                // For a resized crop, each edge past the view is pulled back to the view border.
                // On the right and bottom, width() is read after the edge is clamped, so the
                // opposite edge stays where it was.
                if (mClipRect.left < 0) {
                    mClipRect.left = 0;
                }
                if (mClipRect.top < 0) {
                    mClipRect.top = 0;
                }
                if (mClipRect.right > getWidth()) {
                    mClipRect.right = getWidth();
                    mClipRect.left = getWidth() - mClipRect.width();
                }
                if (mClipRect.bottom > getHeight()) {
                    mClipRect.bottom = getHeight();
                    mClipRect.top = getHeight() - mClipRect.height();
                }
                mClipRect.set(mClipRect.left, mClipRect.top, mClipRect.right, mClipRect.bottom);
            }
        }
        // Applied on every call so the drawable and the border follow the latest rectangles.
        mDrawable.setBounds(mDrawableBounds);
        mCropBorder.setBounds(mClipRect);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (mSrcBitmap != null) {
            // Scales a tall bitmap down to the height limit, or a wide bitmap down to the width
            // limit. A square bitmap above both limits is scaled down to the smaller one. Any
            // other bitmap is measured at its own pixel size, which may exceed the spec.
            if (mSrcBitmap.getWidth() == mSrcBitmap.getHeight() && mSrcBitmap.getWidth() > specWidthSize && mSrcBitmap.getHeight() > specHeightSize) {
                specWidthSize = Math.min(specWidthSize, specHeightSize);
                specHeightSize = specWidthSize;
            } else if (mSrcBitmap.getHeight() > specHeightSize && mSrcBitmap.getHeight() > mSrcBitmap.getWidth()) {
                // Integer math multiplies before dividing. A 1000x2000 bitmap under a 1200 height
                // limit is measured 600 wide and 1200 tall.
                specWidthSize = specHeightSize * mSrcBitmap.getWidth() / mSrcBitmap.getHeight();
            } else if (mSrcBitmap.getWidth() > specWidthSize && mSrcBitmap.getWidth() > mSrcBitmap.getHeight()) {
                specHeightSize = specWidthSize * mSrcBitmap.getHeight() / mSrcBitmap.getWidth();
            } else {
                specWidthSize = mSrcBitmap.getWidth();
                specHeightSize = mSrcBitmap.getHeight();
            }
        }
        setMeasuredDimension(specWidthSize, specHeightSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skipping empty or zero-size drawables also avoids dividing by a zero intrinsic height in
        // layoutCropArea.
        if (mDrawable == null || mDrawable.getIntrinsicWidth() == 0 || mDrawable.getIntrinsicHeight() == 0) {
            return;
        }
        layoutCropArea();
        mDrawable.draw(canvas);

        //clip rect
        canvas.save();
        // The DIFFERENCE clip limits the fill to the area outside the crop. save and restore drop
        // the clip before the border is drawn over it.
        canvas.clipRect(mClipRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        canvas.restore();

        mCropBorder.draw(canvas);

        if (mFire == false) {
            mListener.onActionUp(getDrawableRect());
            mFire = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Two consecutive multi-pointer events are needed to reach MODE_MULTI, so the first one
        // can still pass through as a single-pointer move.
        if (event.getPointerCount() > 1) {
            if (mMode == MODE_SINGLE) {
                mMode = MODE_MULTI_START;
            } else if (mMode == MODE_MULTI_START) {
                mMode = MODE_MULTI;
            }
        } else {
            // On returning to one pointer, the origin is reset to the current point, so the next
            // move does not jump by the distance between fingers.
            if (mMode == MODE_MULTI_START || mMode == MODE_MULTI) {
                mTouchX = event.getX();
                mTouchY = event.getY();
            }
            mMode = MODE_SINGLE;

        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                int edge = getTouch((int) mTouchX, (int) mTouchY);
                currentEdge = edge;
                break;
            // getAction is compared without masking, so this case matches only when the pointer at
            // index 0 lifts. Clearing the edge stops resizing until the next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                currentEdge = EDGE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_MULTI) {
                    //multi-point cancle action
                    break;
                }

                if (mMode == MODE_SINGLE) {
                    //notice touch move offset
                    int offsetX = (int) (event.getX() - mTouchX);
                    int offsetY = (int) (event.getY() - mTouchY);
                    mTouchX = event.getX();
                    mTouchY = event.getY();
                    if (offsetX != 0 || offsetY != 0) {
                        if (currentEdge == EDGE_CENTER) {
                            // A center drag moves the crop only while the finger stays inside it.
                            mInsideClip = mClipRect.contains((int) event.getX(), (int) event.getY());
                            if (mInsideClip) {
                                mClipRect.offset(offsetX, offsetY);
                            }
                        } else if (currentEdge == EDGE_BOTTOM_LEFT) {
                            // Each corner moves the two edges that meet at it and leaves the
                            // opposite two fixed.
                            mClipRect.set(mClipRect.left + offsetX, mClipRect.top, mClipRect.right, mClipRect.bottom + offsetY);
                        } else if (currentEdge == EDGE_TOP_LEFT) {
                            mClipRect.set(mClipRect.left + offsetX, mClipRect.top + offsetY, mClipRect.right, mClipRect.bottom);
                        } else if (currentEdge == EDGE_BOTTOM_RIGHT) {
                            mClipRect.set(mClipRect.left, mClipRect.top, mClipRect.right + offsetX, mClipRect.bottom + offsetY);
                        } else if (currentEdge == EDGE_TOP_RIGHT) {
                            mClipRect.set(mClipRect.left, mClipRect.top + offsetY, mClipRect.right + offsetX, mClipRect.bottom);
                        }
                        // When an edge is dragged past its opposite, the held corner is mirrored
                        // and sort swaps the coordinates. Dragging top-left past the right edge
                        // continues as a top-right drag.
                        if (mClipRect.left > mClipRect.right) {
                            currentEdge = flipEdge(currentEdge, true);
                        }
                        if (mClipRect.top > mClipRect.bottom) {
                            currentEdge = flipEdge(currentEdge, false);
                        }
                        mClipRect.sort();
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.d("ACTION_UP:");
                // The crop is reported on every final lift, in addition to the one report from
                // onDraw.
                mListener.onActionUp(getDrawableRect());
                break;
        }
        return true;
    }

    /**
     * horizontal true swaps left and right, and false swaps top and bottom. EDGE_CENTER,
     * EDGE_OUTSIDE and EDGE_NONE come back unchanged.
     */
    private int flipEdge(int edge, boolean horizontal) {
        if (edge == EDGE_TOP_LEFT) {
            return horizontal ? EDGE_TOP_RIGHT : EDGE_BOTTOM_LEFT;
        } else if (edge == EDGE_TOP_RIGHT) {
            return horizontal ? EDGE_TOP_LEFT : EDGE_BOTTOM_RIGHT;
        } else if (edge == EDGE_BOTTOM_LEFT) {
            return horizontal ? EDGE_BOTTOM_RIGHT : EDGE_TOP_LEFT;
        } else if (edge == EDGE_BOTTOM_RIGHT) {
            return horizontal ? EDGE_BOTTOM_LEFT : EDGE_TOP_RIGHT;
        }
        return edge;
    }

    /**
     * Corner zones are border-sized boxes inside the bounds, tested in order. When the crop is
     * smaller than two zones, overlaps go to the earlier corner, top-left first. Any other point
     * inside counts as center, and right and bottom are exclusive, as in Rect.contains.
     */
    public int getTouch(int x, int y) {
        Rect bounds = mCropBorder.getBounds();
        int w = mCropBorder.getBorderWidth();
        int h = mCropBorder.getBorderHeight();
        if (bounds.left <= x && x < (bounds.left + w) && bounds.top <= y && y < (bounds.top + h)) {
            return EDGE_TOP_LEFT;
        } else if (bounds.right - w <= x && x < bounds.right && bounds.top <= y && y < bounds.top + h) {
            return EDGE_TOP_RIGHT;
        } else if (bounds.left <= x && x < (bounds.left + w) && bounds.bottom - h <= y && y < bounds.bottom) {
            return EDGE_BOTTOM_LEFT;
        } else if ((bounds.right - w <= x && x < bounds.right) && (bounds.bottom - h <= y && y < bounds.bottom)) {
            return EDGE_BOTTOM_RIGHT;
        } else if (bounds.contains(x, y)) {
            return EDGE_CENTER;
        } else {
            return EDGE_OUTSIDE;
        }
    }
}
