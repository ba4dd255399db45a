/*
 * Displays a bitmap that the user can pan with one finger, pinch-zoom around the fingers'
 * midpoint, rotate with a two-finger twist and reset with a double tap. Every gesture writes the
 * shared fields scale, rotation, posX and posY, and onDraw and getVisibleBitmap both build the
 * same transform from them: center the bitmap on the origin, scale by the fit or fill base scale
 * times the user scale, rotate, then move to the view center plus the pan offset. The lower zoom
 * limit depends on the bitmap, the paper size from setPaperSize and the view size, so it is
 * recomputed when any of them changes. After a pinch ends, panning stays blocked for a short
 * cooldown.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {

    private Bitmap bitmap;

    /**
     * scale multiplies the fit or fill base scale, so 1 shows the bitmap exactly fitted or filled;
     * rotation is in degrees about the bitmap center; posX and posY offset the bitmap center from
     * the view center in view pixels.
     */
    private float scale = 1f;
    private float rotation = 0f;
    private float posX = 0f, posY = 0f;
    /**
     * These limits clamp only pinch zoom in onScale; minScale is replaced by recalcMinScale once a
     * bitmap, paper size and view size are known.
     */
    private float minScale = 0.1f, maxScale = 20f;
    private boolean isFillMode = false;

    private boolean canDrag = true;
    private boolean canZoom = true;

    private boolean isDragging = false;
    private boolean isScaling = false;
    /**
     * Set when a pinch ends and cleared by the handler after COOLDOWN ms; while set, ACTION_DOWN
     * starts no drag and ACTION_MOVE only moves the anchor point.
     */
    private boolean inCooldown = false;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();

    private float lastX, lastY;
    private static final long COOLDOWN = 300;
    /**
     * getVisibleBitmap treats a rotation strictly between -1 and 1 degree as unrotated, so 0.5
     * still takes the cropping path while 1.0 takes the rendering path.
     */
    private static final float ROTATION_EPSILON = 1.0f;
    /**
     * Finger spacing at the previous two-finger event, read and written by RotationGestureDetector
     * to tell a twist from a pinch.
     */
    private float lastDistance;

    private float centerX, centerY;
    /**
     * The paper size stays 0 until setPaperSize is called, and recalcMinScale does nothing until
     * then.
     */
    private float paperWidthPx, paperHeightPx;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private RotationGestureDetector rotationDetector;

    //专门用于绘制阶段的Matrix，避免每次onDraw都重新创建
    private final Matrix drawMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context ctx) {
        scaleDetector = new ScaleGestureDetector(ctx, new ScaleListener());
        gestureDetector = new GestureDetector(ctx, new GestureListener());
        // The focal point passed by the detector is ignored; rotation keeps accumulating with no
        // wrap to 0..360.
        rotationDetector = new RotationGestureDetector((deltaAngle, fx, fy) -> {
            rotation += deltaAngle;
            invalidate();
        });
    }

    /**
     * Assumes at least two pointers; callers only use it on two-pointer events.
     */
    private float distance(MotionEvent e) {
        float dx = e.getX(1) - e.getX(0);
        float dy = e.getY(1) - e.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    //设置纸张尺寸（用于重新计算最小缩放比例）
    public void setPaperSize(float paperWidthPx, float paperHeightPx) {
        this.paperWidthPx = paperWidthPx;
        this.paperHeightPx = paperHeightPx;
        recalcMinScale();
    }

    /**
     * Sets the smallest zoom so the shorter bitmap side shows at least a third of the shorter
     * paper side. Example: paper 900x600, bitmap 1200x800, view 600x400 in fit mode gives
     * viewAutoScale 0.5, physical 200/800 = 0.25, so minScale is 0.5. Skipped until a bitmap, a
     * positive paper size and a laid-out view exist; it is rerun when the view size changes.
     */
    private void recalcMinScale() {
        if (bitmap == null || paperWidthPx <= 0 || paperHeightPx <= 0) return;
        if (getWidth() <= 0 || getHeight() <= 0) return;

        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float paperMinDim = Math.min(paperWidthPx, paperHeightPx);
        float scaleX = (float) getWidth() / bw;
        float scaleY = (float) getHeight() / bh;
        float viewAutoScale = isFillMode ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        float physicalMinScale = (paperMinDim / 3f) / Math.min(bw, bh);
        float finalMinScale = physicalMinScale / viewAutoScale;
        minScale = Math.max(finalMinScale, 0.1f);
    }



    /**
     * Clears rotation too, unlike the public reset(), which keeps it.
     */
    private void resetToDefault() {
        scale = 1f;
        rotation = 0f;
        posX = 0f;
        posY = 0f;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        recalcMinScale();
    }

    //获取当前视图中可见部分的位图
    public Bitmap getVisibleBitmap() {
        // Builds the same transform as onDraw, but takes the view center from getWidth and
        // getHeight rather than the cached center fields.
        if (bitmap == null) return null;
        int viewW = getWidth(), viewH = getHeight();
        int bitmapW = bitmap.getWidth(), bitmapH = bitmap.getHeight();

        float fitScaleX = (float) viewW / bitmapW;
        float fitScaleY = (float) viewH / bitmapH;
        float baseScale = isFillMode ? Math.max(fitScaleX, fitScaleY) : Math.min(fitScaleX, fitScaleY);

        Matrix tempMatrix = new Matrix();
        tempMatrix.postTranslate(-bitmapW / 2f, -bitmapH / 2f);
        tempMatrix.postScale(baseScale * scale, baseScale * scale);
        tempMatrix.postRotate(rotation);
        tempMatrix.postTranslate(viewW / 2f + posX, viewH / 2f + posY);

        Matrix reverseMatrix = new Matrix();
        // A zero scale, for example from a view of zero width in fit mode, leaves the matrix
        // singular, so null is returned.
        if (!tempMatrix.invert(reverseMatrix)) {
            return null;
        }

        float[] viewCoords = new float[]{0, 0, viewW, 0, viewW, viewH, 0, viewH};
        // The four view corners, mapped back into bitmap pixel coordinates, give the source area
        // for the crop path.
        reverseMatrix.mapPoints(viewCoords);

        float[] bmpCoords = new float[]{0, 0, bitmapW, 0, bitmapW, bitmapH, 0, bitmapH};
        // The four bitmap corners mapped into view space; their bounding box gives the bitmap's
        // on-screen width and height.
        tempMatrix.mapPoints(bmpCoords);

        float bmpMinX = Math.min(Math.min(bmpCoords[0], bmpCoords[2]), Math.min(bmpCoords[4], bmpCoords[6]));
        float bmpMinY = Math.min(Math.min(bmpCoords[1], bmpCoords[3]), Math.min(bmpCoords[5], bmpCoords[7]));
        float bmpMaxX = Math.max(Math.max(bmpCoords[0], bmpCoords[2]), Math.max(bmpCoords[4], bmpCoords[6]));
        float bmpMaxY = Math.max(Math.max(bmpCoords[1], bmpCoords[3]), Math.max(bmpCoords[5], bmpCoords[7]));
        float bmpScreenW = bmpMaxX - bmpMinX;
        float bmpScreenH = bmpMaxY - bmpMinY;

        //底图是否填满整个视图
        boolean coverFullView = !(bmpScreenW < viewW || bmpScreenH < viewH);
        //旋转或未填满视图时整体重绘，否则直接从原图裁剪
        boolean isMinifying = rotation <= -ROTATION_EPSILON || rotation >= ROTATION_EPSILON || !coverFullView;

        // Rendering path: a view-sized ARGB_8888 bitmap with a white background gets the bitmap
        // drawn through the same matrix, so any area the image does not reach comes out white.
        if (isMinifying) {
            Bitmap result = Bitmap.createBitmap(viewW, viewH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, tempMatrix, paint);
            return result;
        } else {
            // Crop path: the bounding box of the view corners in bitmap space is rounded outward
            // and clamped to the bitmap. Example: bitmap 1000x800 and view 500x400 give fit base
            // 0.5; with scale 2 and no pan the corners map to 250..750 by 200..600, so the crop is
            // 500x400 at (250,200), at bitmap resolution.
            float srcMinX = Math.min(Math.min(viewCoords[0], viewCoords[2]), Math.min(viewCoords[4], viewCoords[6]));
            float srcMinY = Math.min(Math.min(viewCoords[1], viewCoords[3]), Math.min(viewCoords[5], viewCoords[7]));
            float srcMaxX = Math.max(Math.max(viewCoords[0], viewCoords[2]), Math.max(viewCoords[4], viewCoords[6]));
            float srcMaxY = Math.max(Math.max(viewCoords[1], viewCoords[3]), Math.max(viewCoords[5], viewCoords[7]));
            int cropX = Math.max(0, (int) Math.floor(srcMinX));
            int cropY = Math.max(0, (int) Math.floor(srcMinY));
            int cropW = Math.min(bitmapW, (int) Math.ceil(srcMaxX)) - cropX;
            int cropH = Math.min(bitmapH, (int) Math.ceil(srcMaxY)) - cropY;
            return Bitmap.createBitmap(bitmap, cropX, cropY, cropW, cropH);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the field bitmap is drawn, and nothing at all when
        // it is null.
        if (bitmap == null) return;
        int viewW = getWidth(), viewH = getHeight();
        int bitmapW = bitmap.getWidth(), bitmapH = bitmap.getHeight();
        float fitScaleX = (float) viewW / bitmapW;
        float fitScaleY = (float) viewH / bitmapH;
        float baseScale = isFillMode ? Math.max(fitScaleX, fitScaleY) : Math.min(fitScaleX, fitScaleY);
        // The post* calls accumulate, so the reused matrix must be reset before each frame.
        drawMatrix.reset();
        drawMatrix.postTranslate(-bitmapW / 2f, -bitmapH / 2f);
        drawMatrix.postScale(baseScale * scale, baseScale * scale);
        drawMatrix.postRotate(rotation);
        drawMatrix.postTranslate(centerX + posX, centerY + posY);
        // The filter turns bitmap filtering on for everything drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, drawMatrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pinch and twist detectors only see events while zoom is allowed; the double-tap detector
        // always does.
        if (canZoom) {
            scaleDetector.onTouchEvent(event);
            rotationDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true still consumes the event, so the gesture stream keeps arriving
                // even when no drag starts.
                if (!canDrag || isScaling || inCooldown) return true;
                lastX = event.getX();
                lastY = event.getY();
                isDragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canDrag || !isDragging) return true;
                // During a pinch or cooldown the anchor follows the finger, so panning resumes
                // from the current position instead of jumping by the distance moved meanwhile.
                if (isScaling || inCooldown) {
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                }
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                posX += dx;
                posY += dy;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the anchor moves to a remaining pointer (index 1 if index 0
                // lifted, else 0), so the next move delta is measured from a finger still down.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The end of any gesture clears both drag and scale state.
                isDragging = false;
                isScaling = false;
                correctPosition();
                invalidate();
                break;
        }
        return true;
    }

    private void correctPosition() {
    }

    /**
     * Restores zoom and pan but keeps the current rotation.
     */
    public void reset() {
        scale = 1f;
        posX = posY = 0f;
        invalidate();
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    /**
     * Stores the bitmap only in the field without calling super, then recomputes the minimum zoom
     * and clears the user transform.
     */
    @Override
    public void setImageBitmap(Bitmap bmp) {
        bitmap = bmp;
        recalcMinScale();
        resetToDefault();
    }

    /**
     * Fill mode changes the base scale, so the minimum zoom is recomputed and the user transform
     * cleared.
     */
    public void setFillMode(boolean fill) {
        isFillMode = fill;
        recalcMinScale();
        resetToDefault();
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {}

        @Override
        public boolean onScaleBegin(ScaleGestureDetector d) {
            isScaling = true;
            return canZoom;
        }

        @Override
        public boolean onScale(ScaleGestureDetector d) {
            // Zooms about the focus point so the bitmap point under the fingers stays put, using
            // the clamped scale so the pan matches the zoom actually applied.
            float oldScale = scale;
            float factor = d.getScaleFactor();
            float newScale = scale * factor;
            newScale = Math.max(minScale, Math.min(newScale, maxScale));
            float focusX = d.getFocusX() - centerX;
            float focusY = d.getFocusY() - centerY;
            // Example: focus 100 px right of center, posX 0, scale 1 to 2: posX = 100 - (100 - 0)
            // * 2 = -100, so the point 100 px from the image center now sits 200 px out, again at
            // the focus.
            posX = focusX - (focusX - posX) * newScale / oldScale;
            posY = focusY - (focusY - posY) * newScale / oldScale;
            scale = newScale;
            invalidate();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector d) {
            isScaling = false;
            correctPosition();
            // Starts the pan cooldown; the posted callback clears it COOLDOWN ms later.
            inCooldown = true;
            handler.postDelayed(() -> inCooldown = false, COOLDOWN);
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {}

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap restores scale, pan and rotation.
            resetToDefault();
            return true;
        }
    }

    /**
     * Turns changes in the angle between two fingers into rotation deltas, but only once the
     * summed twist reaches ROTATION_TRIGGER_DEGREE while the spacing changes by under 8 px in that
     * event, so a plain pinch does not rotate.
     */
    public class RotationGestureDetector {
        public interface OnRotationListener {
            void onRotate(float deltaAngle, float fx, float fy);
        }

        private final OnRotationListener listener;
        private float lastAngle = 0f;
        private boolean isRotating = false;
        private float accumulatedAngle = 0f;
        private final float ROTATION_TRIGGER_DEGREE = 5f;

        public RotationGestureDetector(OnRotationListener l) {
            listener = l;
        }

        private void reset() {
            isRotating = false;
            accumulatedAngle = 0f;
        }

        public void onTouchEvent(MotionEvent e) {
            // Any event with other than two pointers ends the twist, so adding a third finger or
            // lifting one restarts detection.
            if (e.getPointerCount() != 2) {
                reset();
                return;
            }
            float currentAngle = angle(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastAngle = angle(e);
                    lastDistance = distance(e);
                    lastAngle = currentAngle;
                    accumulatedAngle = 0f;
                    isRotating = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float delta = currentAngle - lastAngle;
                    lastAngle = currentAngle;
                    float currentDist = distance(e);
                    float distChange = Math.abs(currentDist - lastDistance);
                    lastDistance = currentDist;
                    // Absolute deltas are summed, so twisting back and forth also counts toward
                    // the trigger.
                    accumulatedAngle += Math.abs(delta);
                    if (!isRotating) {
                        // Example: moves of 2, 2 and 1.5 degrees sum to 5.5, so the third move
                        // triggers if spacing changed by under 8 px, and only its own 1.5 degrees
                        // are applied; later moves pass without the spacing check.
                        if (accumulatedAngle >= ROTATION_TRIGGER_DEGREE && distChange < 8f) {
                            isRotating = true;
                        } else {
                            return;
                        }
                    }
                    float fx = (e.getX(0) + e.getX(1)) / 2f;
                    float fy = (e.getY(0) + e.getY(1)) / 2f;
                    listener.onRotate(delta, fx, fy);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    break;
            }
        }

        /**
         * Angle in degrees of the line from pointer 0 to pointer 1, in the range -180 to 180.
         */
        private float angle(MotionEvent e) {
            float dx = e.getX(1) - e.getX(0);
            float dy = e.getY(1) - e.getY(0);
            return (float) Math.toDegrees(Math.atan2(dy, dx));
        }
    }
}
