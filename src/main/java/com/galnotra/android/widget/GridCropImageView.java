/*
 * Shows a bitmap that the user can pan, pinch-zoom, turn in 90° steps and reset with a double tap,
 * with a white grid of rows and columns drawn over it, and cuts the framed area into one bitmap
 * per grid cell. The view state is a cover scale (minScale), a user zoom multiplier (scale), a
 * rotation and a pan offset from the view center. onDraw turns these into a matrix that centers,
 * scales, rotates and then moves the bitmap. The two crop methods rebuild the same matrix and
 * invert it to map view rectangles back to bitmap pixels, then cut those regions out and rotate
 * them upright. A bitmap set before layout is reset once onSizeChanged supplies a size.
 */
package com.galnotra.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GridCropImageView extends View {

    /**
     * Grid size. setGrid keeps both counts in 1 to 5, and onMeasure derives the view height from
     * them.
     */
    private int rowCount = 1;
    private int columnCount = 2;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scale at which the rotated bitmap just covers the whole view. It is recomputed from the view
     * size and rotation and is never set by gestures.
     */
    private float minScale = 1f;
    private float maxScale = 10f;
    /**
     * User zoom on top of minScale, so the drawn scale is minScale * scale. Gestures keep it
     * between 1 and maxScale, and 1 means the bitmap exactly covers the view on its tighter axis.
     */
    private float scale = 1f;
    private float rotation = 0f;
    /**
     * Pan offset of the bitmap center from the view center in view pixels, kept within the
     * overflow limits by fixOffsetBounds.
     */
    private float posX = 0f;
    private float posY = 0f;
    /**
     * View center, updated only in onSizeChanged. The matrix places the bitmap center here plus
     * the pan.
     */
    private float centerX;
    private float centerY;
    private float lastX;
    private float lastY;
    private boolean isDragging;
    private boolean isScaling = false;
    /**
     * Width over height of one grid cell, used by onMeasure to size the view.
     */
    private float cellAspect = 1f;
    private float cellWidthPx = 0f;
    private float cellHeightPx = 0f;
    private boolean userEdited = false;
    /**
     * Set when a reset was asked for before the view had a size, so onSizeChanged can finish it.
     */
    private boolean needResetMatrix = false;
    /**
     * True for COOLDOWN milliseconds after a pinch ends. Single-finger drags are ignored
     * meanwhile, so the finger left on screen does not move the picture from a stale last
     * position.
     */
    private boolean inCooldown = false;
    /**
     * Set by a double tap so the following finger release does not mark the view as edited again.
     */
    private boolean doubleTapReset = false;
    private static final long COOLDOWN = 140;
    /**
     * Bound to the looper of the thread that builds the view and used only for the post-pinch
     * cooldown.
     */
    private Handler handler = new Handler();

    // Interface回调
    public interface GridCropCallback {
        void onStart(int totalCount);
        void onProgress(int index, GridCropResult result);
        void onComplete(List<GridCropResult> results);
        void onError(Exception e);
    }

    // 切图结果
    public static class GridCropResult {
        public int column;
        public int row;
        /**
         * Counts only pieces actually produced. It equals row * columns + column unless an earlier
         * cell was skipped as empty.
         */
        public int index;
        public Bitmap bitmap;
    }

    // 线程池和主线程Handler
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GridCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(0xFFFFFFFF);
        gridPaint.setStrokeWidth(2f);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener =
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    isScaling = true;
                    isDragging = false;
                    return true;
                }

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float old = scale;
                    float factor = detector.getScaleFactor();
                    // Clamped to the range 1 to maxScale, so the picture never shrinks below the
                    // cover size.
                    scale = Math.max(1f, Math.min(scale * factor, maxScale));
                    // Zoom is kept around the pinch focus. The image point under the focus lies
                    // (focus - pos) from the image center, and that distance grows by scale / old,
                    // so the pan moves to keep the point in place. Example: old 1, factor 2, focus
                    // 100 px right of center and posX 0 give scale 2 and posX 100 - 100 * 2 =
                    // -100.
                    float fx = detector.getFocusX() - centerX;
                    float fy = detector.getFocusY() - centerY;
                    posX = fx - (fx - posX) * scale / old;
                    posY = fy - (fy - posY) * scale / old;
                    // Zooming out shrinks the allowed pan range, so the offset is clamped again.
                    fixOffsetBounds();
                    invalidate();
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    isScaling = false;
                    inCooldown = true;
                    // The edit is recorded only after the cooldown, when the drag lock is also
                    // lifted.
                    handler.postDelayed(() -> {
                        inCooldown = false;
                        markEdited(true);
                    }, COOLDOWN);
                }
            };

    private final GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Full reset. The release of this tap reads doubleTapReset and leaves the view
                    // marked unedited.
                    resetMatrix();
                    markEdited(false);
                    doubleTapReset = true;
                    return true;
                }
            };

    /**
     * Counts outside 1 to 5 are clamped, e.g. setGrid(0, 7, ...) gives 1 row and 5 columns. Only
     * the cell aspect affects layout, and requestLayout lets onMeasure compute a new height. The
     * framing itself is not reset here.
     */
    public void setGrid(int rows, int columns, float cellWPx, float cellHPx) {
        rowCount = Math.max(1, Math.min(5, rows));
        columnCount = Math.max(1, Math.min(5, columns));
        cellWidthPx = cellWPx;
        cellHeightPx = cellHPx;
        cellAspect = cellWPx / cellHPx;
        requestLayout();
    }

    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
        // Before the first layout there is no size to compute a cover scale from, so the reset
        // waits for onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            resetMatrix();
        } else {
            needResetMatrix = true;
        }
    }

    public void rotate90() {
        // The angle steps through 0, 90, 180 and 270 and wraps back to 0.
        rotation = (rotation + 90f) % 360f;
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float min = calculateMinScale();
            if (Math.abs(minScale - min) > 0.01f) {
                // Keeps the displayed size of the picture: minScale * scale stays the same while
                // minScale changes, unless that would need a user zoom below 1. Example: minScale
                // 0.6 and scale 2 give 1.2. If the new cover scale is 0.8, scale becomes 1.5.
                float curScale = minScale * scale;
                minScale = min;
                scale = curScale / minScale;
                if (scale < 1f) scale = 1f;
            }
        }
        // A non-zero angle, zoom or pan counts as an edit here.
        markEdited(rotation != 0f || scale != 1f || posX != 0f || posY != 0f);
        // The bounding box of the turned bitmap changes, so the pan is clamped to the new limits.
        fixOffsetBounds();
        invalidate();
    }

    public void resetToInitialState() {
        resetMatrix();
    }

    /**
     * Returns to the cover framing: user zoom 1, no rotation, no pan. Without a size yet it only
     * flags the reset for onSizeChanged, and with no bitmap it does nothing.
     */
    private void resetMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            if (bitmap != null) {
                needResetMatrix = true;
            }
            return;
        }
        minScale = calculateMinScale();
        scale = 1f;
        rotation = 0f;
        posX = 0f;
        posY = 0f;
        markEdited(false);
        invalidate();
    }

    /**
     * The rotated bitmap's bounding box is w·|cos| + h·|sin| wide and w·|sin| + h·|cos| high. The
     * larger of the two view-to-box ratios makes it fill the view. Example: a 1000×500 bitmap in a
     * 400×300 view gives max(0.4, 0.6) = 0.6 at 0° and max(0.8, 0.3) = 0.8 at 90°.
     */
    private float calculateMinScale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        int intrinsicW = bitmap.getWidth();
        int intrinsicH = bitmap.getHeight();
        double radian = (float) Math.toRadians(rotation);
        float cosA = (float) Math.abs(Math.cos(radian));
        float sinA = (float) Math.abs(Math.sin(radian));
        float viewW = getWidth();
        float viewH = getHeight();
        float scaleW = viewW / (intrinsicW * cosA + intrinsicH * sinA);
        float scaleH = viewH / (intrinsicW * sinA + intrinsicH * cosA);
        return Math.max(scaleW, scaleH);
    }

    // 根据给定的bitmap、视图尺寸和旋转角度计算铺满视图所需的最小缩放值
    private float calculateMinScale(Bitmap source, int viewWidth, int viewHeight, float rotationAngle) {
        if (source == null || viewWidth == 0 || viewHeight == 0) {
            return 1f;
        }
        int intrinsicW = source.getWidth();
        int intrinsicH = source.getHeight();
        double radian = (float) Math.toRadians(rotationAngle);
        float cosA = Math.abs((float) Math.cos(radian));
        float sinA = Math.abs((float) Math.sin(radian));
        float w = intrinsicW;
        float h = intrinsicH;
        return Math.max(viewWidth / (w * cosA + h * sinA), viewHeight / (w * sinA + h * cosA));
    }

    /**
     * Limits the pan so the scaled, rotated bounding box still covers the view. The allowed offset
     * on each axis is half the amount the box overhangs the view, or 0 if it does not overhang.
     * Example: the 1000×500 bitmap at 0.6 in a 400×300 view is 600×300, so posX stays within ±100
     * and posY at 0.
     */
    private void fixOffsetBounds() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        double radian = (float) Math.toRadians(rotation);
        float cosA = (float) Math.abs(Math.cos(radian));
        float sinA = (float) Math.abs(Math.sin(radian));
        
        float realW = (w * cosA + h * sinA) * minScale * scale;
        float realH = (w * sinA + h * cosA) * minScale * scale;
        float limitX = Math.max(0f, (realW - getWidth()) / 2f);
        float limitY = Math.max(0f, (realH - getHeight()) / 2f);
        
        posX = Math.min(limitX, Math.max(-limitX, posX));
        posY = Math.min(limitY, Math.max(-limitY, posY));
    }

    /**
     * Bounds of the bitmap as placed by the matrix last built in onDraw. The bitmap must be
     * non-null.
     */
    private RectF getImageRect() {
        RectF rect = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        if (bitmap != null && w > 0 && h > 0) {
            if (needResetMatrix) {
                needResetMatrix = false;
                resetMatrix();
            } else {
                float min = calculateMinScale();
                if (min > 0) {
                    minScale = min;
                    if (scale < 1f) scale = 1f;
                    invalidate();
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        float imgAspect = (columnCount * cellAspect) / rowCount;
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : 200 * columnCount;
        int height = (int) (width / imgAspect);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float viewW = getWidth();
            float viewH = getHeight();
            float intrinsicW = bitmap.getWidth();
            float intrinsicH = bitmap.getHeight();

            // 重新计算最小缩放值，确保旋转后也能正确缩放
            float newMinScale = calculateMinScale();
            // The view size can change between draws, so the cover scale is refreshed here. Unlike
            // rotate90, this does not adjust the user zoom to keep the displayed size.
            if (minScale <= 0 || Math.abs(minScale - newMinScale) > 0.01f) {
                minScale = newMinScale;
                if (scale < 1f) scale = 1f;
            }

            float realScale = minScale * scale;
            // Order matters: the bitmap center goes to the origin first so scaling and rotation
            // happen about it, then it moves to the view center plus the pan. The crop methods
            // build the same sequence.
            matrix.reset();
            matrix.postTranslate(-intrinsicW / 2f, -intrinsicH / 2f);
            matrix.postScale(realScale, realScale);
            matrix.postRotate(rotation);
            matrix.postTranslate(centerX + posX, centerY + posY);

            // The draw filter clears no flags and adds bitmap filtering for smoother scaled
            // drawing.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);

        } else if (needResetMatrix && bitmap != null && getWidth() > 0 && getHeight() > 0) {
            needResetMatrix = false;
            resetMatrix();
        }
        // The grid is drawn even when there is no bitmap.
        drawGrid(canvas);
    }

    /**
     * Draws only the inner dividers, columnCount - 1 vertical and rowCount - 1 horizontal lines;
     * the view edges form the outer border.
     */
    private void drawGrid(Canvas canvas) {
        float cellW = getWidth() * 1.0f / columnCount;
        float cellH = getHeight() * 1.0f / rowCount;
        for (int i = 1; i < columnCount; i++) {
            float x = i * cellW;
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (int i = 1; i < rowCount; i++) {
            float y = i * cellH;
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so double taps and pinches are recognized alongside the
        // drag handling below.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Events with more than one pointer reach only the detectors above, never the drag code.
        if (event.getPointerCount() > 1) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isScaling && !inCooldown) {
                    lastX = event.getX();
                    lastY = event.getY();
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && !isScaling && !inCooldown) {
                    // A drag cut off by a pinch restarts here from the current position.
                    lastX = event.getX();
                    lastY = event.getY();
                    isDragging = true;
                } else if (isDragging && !isScaling && !inCooldown) {
                    // The pan follows the finger one-to-one in view pixels, then is clamped so no
                    // empty area shows.
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    posX += dx;
                    posY += dy;
                    fixOffsetBounds();
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                break;
            // Any finger release, including a plain tap, marks the view as edited, except the
            // release that ends a double-tap reset without a pan.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                isScaling = false;
                markEdited(!doubleTapReset || posX != 0f || posY != 0f);
                doubleTapReset = false;
                invalidate();
                break;
        }
        return true;
    }

    private void markEdited(boolean value) {
        userEdited = value;
    }

    /**
     * True after a pinch, after most finger releases, or after rotate90 leaves a non-identity
     * framing. False after a reset.
     */
    public boolean isEdited() {
        return userEdited;
    }

    /**
     * 异步切图，支持回调
     */
    public void cropAsync(GridCropCallback callback) {
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        final Bitmap finalBitmap = bitmap;
        final float finalScale = this.scale;
        final float finalRotation = this.rotation;
        final float finalPosX = this.posX;
        final float finalPosY = this.posY;
        final float finalCenterX = this.centerX;
        final float finalCenterY = this.centerY;
        final int finalRowCount = this.rowCount;
        final int finalColumnCount = this.columnCount;

        if (finalBitmap == null || viewWidth == 0 || viewHeight == 0) {
            mainHandler.post(() -> callback.onError(new IllegalStateException("bitmap == null or view size is 0")));
            return;
        }

        executor.execute(() -> {
            try {
                final List<GridCropResult> results = new ArrayList<>();
                final int totalCount = finalRowCount * finalColumnCount;
                // onStart counts every cell, while onComplete can hold fewer pieces when cells are
                // skipped as empty.
                mainHandler.post(() -> callback.onStart(totalCount));

                float cellW = viewWidth * 1.0f / finalColumnCount;
                float cellH = viewHeight * 1.0f / finalRowCount;

                Matrix cropMatrix = new Matrix();
                // 按切图时的视图尺寸和旋转角度计算最小缩放值
                float newMinScale = calculateMinScale(finalBitmap, viewWidth, viewHeight, finalRotation);
                float realScale = newMinScale * finalScale;
                int intrinsicW = finalBitmap.getWidth();
                int intrinsicH = finalBitmap.getHeight();

                cropMatrix.reset();
                cropMatrix.postTranslate(-intrinsicW / 2f, -intrinsicH / 2f);
                cropMatrix.postScale(realScale, realScale);
                cropMatrix.postRotate(finalRotation);
                cropMatrix.postTranslate(finalCenterX + finalPosX, finalCenterY + finalPosY);
                Matrix inverseMatrix = new Matrix();
                // The inverse maps view pixels to bitmap pixels, which turns each grid cell into
                // the region of the source to copy.
                cropMatrix.invert(inverseMatrix);

                int index = 0;
                for (int row = 0; row < finalRowCount; row++) {
                    for (int col = 0; col < finalColumnCount; col++) {
                        // Cell bounds in view pixels. With 2 columns and 1 row on an 800×400 view,
                        // the second cell spans x 400 to 800 and y 0 to 400.
                        RectF gridCell = new RectF(
                            col * cellW, row * cellH, (col + 1) * cellW, (row + 1) * cellH);

                        // 计算网格矩形的四个角点
                        float[] gridCorners = new float[8];
                        gridCorners[0] = gridCell.left;
                        gridCorners[1] = gridCell.top;
                        gridCorners[2] = gridCell.right;
                        gridCorners[3] = gridCell.top;
                        gridCorners[4] = gridCell.right;
                        gridCorners[5] = gridCell.bottom;
                        gridCorners[6] = gridCell.left;
                        gridCorners[7] = gridCell.bottom;

                        // 将网格角点转换到bitmap坐标系
                        inverseMatrix.mapPoints(gridCorners);

                        // 计算bitmap坐标系中的最小包围矩形
                        float minX = Float.MAX_VALUE;
                        float minY = Float.MAX_VALUE;
                        float maxX = Float.MIN_VALUE;
                        float maxY = Float.MIN_VALUE;
                        for (int i = 0; i < 8; i += 2) {
                            minX = Math.min(minX, gridCorners[i]);
                            minY = Math.min(minY, gridCorners[i + 1]);
                            maxX = Math.max(maxX, gridCorners[i]);
                            maxY = Math.max(maxY, gridCorners[i + 1]);
                        }

                        // 确保坐标在bitmap范围内
                        minX = Math.max(0, minX);
                        minY = Math.max(0, minY);
                        maxX = Math.min(finalBitmap.getWidth(), maxX);
                        maxY = Math.min(finalBitmap.getHeight(), maxY);

                        // Rounded size of the clamped box. A cell lying off the bitmap gives zero
                        // or negative size and is skipped without using an index.
                        int cropW = Math.round(maxX - minX);
                        int cropH = Math.round(maxY - minY);
                        if (cropW <= 0 || cropH <= 0) continue;

                        // The piece is as large as the cell's box in bitmap pixels, so it keeps
                        // the source resolution rather than the on-screen one.
                        Bitmap cropBmp = Bitmap.createBitmap(cropW, cropH, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(cropBmp);
                        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                        p.setDither(true);
                        // Clears anti-aliasing and sets bitmap filtering for this canvas.
                        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.FILTER_BITMAP_FLAG));

                        // 创建裁剪路径
                        Path clipPath = new Path();
                        // Corners are shifted by the box origin so the path lies in the piece's
                        // own coordinates, and drawing stays inside the mapped cell outline.
                        clipPath.moveTo(gridCorners[0] - minX, gridCorners[1] - minY);
                        for (int i = 2; i < 8; i += 2) {
                            clipPath.lineTo(gridCorners[i] - minX, gridCorners[i + 1] - minY);
                        }
                        clipPath.close();

                        // 应用裁剪并绘制bitmap
                        canvas.save();
                        canvas.clipPath(clipPath);
                        // Offsetting by the box origin puts the box's top-left source pixel at the
                        // piece's origin.
                        canvas.drawBitmap(finalBitmap, -minX, -minY, p);
                        canvas.restore();

                        GridCropResult result = new GridCropResult();
                        result.column = col;
                        result.row = row;
                        result.index = index;
                        // The piece is turned with the picture, so it comes out as the cell shows it.
                        result.bitmap = BitmapRotateUtil.rotateBitmap(cropBmp, finalRotation);
                        results.add(result);

                        final int finalIndex = result.index;
                        // Each piece is announced as soon as it is made, in row-major order.
                        mainHandler.post(() -> callback.onProgress(finalIndex, result));
                        index++;
                    }
                }
                mainHandler.post(() -> callback.onComplete(results));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    /**
     * 裁剪当前显示的图片内容
     * @return 裁剪后的Bitmap，如果裁剪失败则返回null
     */
    public Bitmap cropVisibleArea() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }

        // 获取控件的可视区域
        RectF visibleRect = new RectF(0, 0, getWidth(), getHeight());

        // 创建用于裁剪的矩阵，与onDraw中的矩阵保持一致
        Matrix cropMatrix = new Matrix();
        
        int viewW = getWidth();
        int viewH = getHeight();
        float intrinsicW = bitmap.getWidth();
        float intrinsicH = bitmap.getHeight();
        
        // 重新计算最小缩放值，确保旋转后也能正确缩放
        float newMinScale = calculateMinScale(bitmap, viewW, viewH, rotation);
        float realScale = newMinScale * scale;
        
        // 构建变换矩阵，与onDraw中的矩阵构建完全一致
        cropMatrix.reset();
        cropMatrix.postTranslate(-intrinsicW / 2f, -intrinsicH / 2f);
        cropMatrix.postScale(realScale, realScale);
        cropMatrix.postRotate(rotation);
        cropMatrix.postTranslate(centerX + posX, centerY + posY);

        // 计算逆矩阵，用于将屏幕坐标转换到bitmap坐标
        Matrix inverseMatrix = new Matrix();
        cropMatrix.invert(inverseMatrix);

        // 计算可视区域的四个角点
        float[] visibleCorners = new float[8];
        visibleCorners[0] = visibleRect.left;
        visibleCorners[1] = visibleRect.top;
        visibleCorners[2] = visibleRect.right;
        visibleCorners[3] = visibleRect.top;
        visibleCorners[4] = visibleRect.right;
        visibleCorners[5] = visibleRect.bottom;
        visibleCorners[6] = visibleRect.left;
        visibleCorners[7] = visibleRect.bottom;

        // 将可视区域的角点转换到bitmap坐标系
        inverseMatrix.mapPoints(visibleCorners);

        // 计算bitmap坐标系中的最小包围矩形
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = Float.MIN_VALUE;
        float maxY = Float.MIN_VALUE;
        for (int i = 0; i < 8; i += 2) {
            minX = Math.min(minX, visibleCorners[i]);
            minY = Math.min(minY, visibleCorners[i + 1]);
            maxX = Math.max(maxX, visibleCorners[i]);
            maxY = Math.max(maxY, visibleCorners[i + 1]);
        }

        // 确保坐标在bitmap范围内
        minX = Math.max(0, minX);
        minY = Math.max(0, minY);
        maxX = Math.min(bitmap.getWidth(), maxX);
        maxY = Math.min(bitmap.getHeight(), maxY);

        // A size of zero or less means the view shows none of the bitmap.
        int cropW = Math.round(maxX - minX);
        int cropH = Math.round(maxY - minY);
        if (cropW <= 0 || cropH <= 0) {
            return null;
        }

        // 创建裁剪后的Bitmap
        Bitmap croppedBitmap = Bitmap.createBitmap(cropW, cropH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        p.setDither(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.FILTER_BITMAP_FLAG));

        // 创建裁剪路径
        Path clipPath = new Path();
        clipPath.moveTo(visibleCorners[0] - minX, visibleCorners[1] - minY);
        for (int i = 2; i < 8; i += 2) {
            clipPath.lineTo(visibleCorners[i] - minX, visibleCorners[i + 1] - minY);
        }
        clipPath.close();

        // 应用裁剪并绘制bitmap
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawBitmap(bitmap, -minX, -minY, p);
        canvas.restore();

        // Turned by the current rotation so the result matches the on-screen orientation.
        return BitmapRotateUtil.rotateBitmap(croppedBitmap, rotation);
    }


}
