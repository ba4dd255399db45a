/*
 * Lets the user paint a selection over a bitmap and erase parts of it, with pinch zoom, two-finger
 * pan, a magnifier, undo/redo and a white-background export. Touch points are turned into bitmap
 * coordinates by screenToBitmap and collected in currentPath. When the finger lifts, the stroke's
 * outline is either merged into cutoutPath, minus the area already selected, or subtracted from
 * both cutoutPath and mattingPath. The selection shown and exported is the union of mattingPath,
 * cutoutPath and any stroke in progress, and every committed edit first snapshots both stored
 * paths onto the undo stack. Most methods return early while originalBitmap is null, so
 * setOriginalBitmap has to be called before drawing or touch input does anything.
 */
package com.galnotra.android.edit.ui.gallery.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talranex.resources.R;

import java.util.Stack;

import app.mask.edit.CutoutPair;
import app.mask.edit.MaskPaths;

public class CutoutPaintView extends View {
    public Context context;
    /**
     * Each entry is a pair of copied paths (cutout, matting) taken just before an edit, so
     * restoring one replaces both stored paths at once.
     */
    public Stack<CutoutPair> undoStack = new Stack<>();
    public Stack<CutoutPair> redoStack = new Stack<>();
    /**
     * Both stacks are capped here by pushUndo and pushRedo, which drop the oldest entry first, so
     * at most 20 steps can be undone.
     */
    public static final int MAX_HISTORY_SIZE = 20;  // 堆栈最大容量

    public Paint fillPaint, strokePaint;
    public Paint checkerPaint;
    public Paint erasePaint;

    /**
     * cutoutPath holds strokes painted by the user, mattingPath holds the outline given to
     * setMattingPath, and currentPath holds the stroke still under the finger; all three are in
     * bitmap pixel coordinates, not view coordinates.
     */
    public Path cutoutPath;
    public Path mattingPath;
    public Path currentPath;

    public Bitmap originalBitmap;
    /**
     * Shared, reused fit-to-view scale matrix; onDraw and drawCroppedPreview reset it on every
     * frame before use.
     */
    public Matrix matrix = new Matrix();
    public boolean drawing = false;
    public float strokeWidth = 100;

    // 放大镜相关
    public boolean showMagnifier = false;
    /**
     * Cursor position in bitmap coordinates, used by drawMagnifier as the centre of the enlarged
     * area.
     */
    public float cursorX = 0, cursorY = 0;
    public static final float MAGNIFIER_ZOOM = 1.2f;
    public static final int MAGNIFIER_MARGIN = 20;
    public static final int MAGNIFIER_SIZE = 480;

    public static final int MODE_DRAW = 0, MODE_ERASER = 1;
    public int editMode = MODE_DRAW;

    // 缩放和平移
    public float scale = 1f;
    public float minScale = 0.5f, maxScale = 3.0f;
    /**
     * User pan in view pixels, applied before scale; screenToBitmap undoes both in the same order.
     */
    public float translateX = 0, translateY = 0;
    public float lastPointerX = 0, lastPointerY = 0;
    /**
     * Id of the finger that is drawing; -1 means no finger is drawing, which stops ACTION_MOVE
     * from extending the stroke.
     */
    public int activePointerId = -1;

    public ScaleGestureDetector scaleDetector;
    /**
     * lastX/lastY are the last point added to currentPath in bitmap coordinates, while
     * lastPointerX/lastPointerY are raw screen coordinates used only for panning.
     */
    public float lastX, lastY;
    public boolean showCurrentOnly = false;

    /**
     * Cached union of cutoutPath and mattingPath that new strokes are clipped against;
     * boundaryDirty forces a rebuild before the next use.
     */
    public final Path boundaryPath = new Path();
    public boolean boundaryDirty = true;

    /**
     * Both the fill and stroke paints use the app colour at alpha 200, so the selection is tinted
     * while the photo stays visible underneath; the checker paint tiles a drawable to stand for
     * transparency in the preview.
     */
    public CutoutPaintView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        context = ctx;
        currentPath = new Path();
        fillPaint = new Paint();
        fillPaint.setColor(ContextCompat.getColor(context, R.color.app_color));
        fillPaint.setAlpha(200);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setAntiAlias(true);  // 绘制时抗锯齿
        fillPaint.setDither(true);     // 开启抖动，颜色更平滑
        fillPaint.setFilterBitmap(true); // 采样时更平滑

        strokePaint = new Paint();
        strokePaint.setColor(ContextCompat.getColor(context, R.color.app_color));
        strokePaint.setAlpha(200);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setAntiAlias(true);  // 绘制时抗锯齿
        strokePaint.setDither(true);     // 开启抖动，颜色更平滑
        strokePaint.setFilterBitmap(true); // 采样时更平滑


        Bitmap checkerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imitate_transparent_bg_piece);
        BitmapShader shader = new BitmapShader(checkerBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        checkerPaint = new Paint();
        checkerPaint.setDither(true);     // 开启抖动，颜色更平滑
        checkerPaint.setAntiAlias(true);  // 绘制时抗锯齿
        checkerPaint.setShader(shader);
        cutoutPath = new Path();
        mattingPath = new Path();
        initErasePaint();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom around the gesture focus: the new scale is clamped to 0.5..3.0 and the pan
                // is adjusted so the point under the fingers stays put.
                float oldScale = scale;
                scale *= detector.getScaleFactor();
                scale = Math.max(minScale, Math.min(scale, maxScale));
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                // Example: scale 1 to 2 with focusX 500 and translateX 0 gives 500 - 500 * 2 =
                // -500, and screen point 500 still maps to the same image point.
                translateX = focusX - (focusX - translateX) * (scale / oldScale);
                translateY = focusY - (focusY - translateY) * (scale / oldScale);
                invalidate();
                return true;
            }
        });
    }



    /**
     * 对currentPath做简化+裁剪，去掉与已有区域重叠的部分后合并到cutout
     */
    public void applySmoothedStrokeToCutout(
            Path currentPath,
            Path cutoutPath,
            @Nullable Path mattingPath,
            Paint strokePaint,
            int maskWidth,
            int maskHeight
    ) {
        // An empty stroke (a tap that never moved) commits nothing and leaves the undo history
        // unchanged.
        if (currentPath == null || currentPath.isEmpty()) return;

        // 1. 让currentPath变成真实的“描边区域”
        Path strokeShape = new Path();
        // getFillPath turns the centreline into the closed outline the stroke paint would cover,
        // so its width and round caps become real area.
        strokePaint.getFillPath(currentPath, strokeShape);

        // 2. 路径简化
        Path smoothedStroke = MaskPaths.simplifyPath(strokeShape, 2f);

        // 3. 裁剪掉和cutout/matting重叠的部分（闭合区域不被覆盖）
        if (boundaryDirty) {
            // Rebuilt only after a change, because building this union on every stroke would
            // repeat the same work when nothing has changed.
            boundaryPath.reset();
            if (cutoutPath != null) boundaryPath.addPath(cutoutPath);
            if (mattingPath != null) boundaryPath.addPath(mattingPath);
            boundaryDirty = false;
        }
        // Only the part of the stroke outside the current selection is kept, so areas already
        // selected are not added a second time.
        Path subtractStroke = MaskPaths.subtractPath(smoothedStroke, boundaryPath, maskWidth, maskHeight);

        // 记录 undo
        pushUndo(new CutoutPair(new Path(cutoutPath), mattingPath != null ? new Path(mattingPath) : null));
        redoStack.clear();

        // 4. 合并到 cutout
        if (!subtractStroke.isEmpty()) {
            // Adding the path appends its contours rather than computing a union, so cutoutPath
            // may hold many overlapping contours.
            cutoutPath.addPath(subtractStroke);
            boundaryDirty = true;
            notifyStatusChanged();
        }
    }

    /**
     * Empties every path and all history and resets zoom and pan, but keeps the bitmap.
     */
    public void clearAll() {
        cutoutPath.reset();
        mattingPath.reset();
        currentPath.reset();
        clearHistory();
        // 重置放大缩小和移动
        scale = 1.0f;
        translateX = 0;
        translateY = 0;
        requestLayout();
        invalidate();
    }

    public void clearHistory() {
        undoStack.clear();
        redoStack.clear();
        notifyStatusChanged();
    }

    public final void pushUndo(CutoutPair state) {
        // Stack extends Vector, so remove(0) takes out the bottom entry, which is the oldest
        // snapshot.
        if (undoStack.size() >= MAX_HISTORY_SIZE) {
            // 丢掉最早步骤
            undoStack.remove(0);
        }
        undoStack.push(state);
    }

    public final void pushRedo(CutoutPair state) {
        if (redoStack.size() >= MAX_HISTORY_SIZE) {
            redoStack.remove(0);
        }
        redoStack.push(state);
    }

    public void back() {
        if (!canUndo()) return;
        // The present state goes onto the redo stack first, so forward can return to it.
        pushRedo(new CutoutPair(new Path(cutoutPath), mattingPath != null ? new Path(mattingPath) : null));
        CutoutPair state = undoStack.pop();
        // A snapshot with no matting path clears mattingPath rather than leaving the newer outline
        // in place.
        cutoutPath.set(state.cutout);
        if (mattingPath != null && state.matting != null)
            mattingPath.set(state.matting);
        else if (mattingPath != null)
            mattingPath.reset();
        invalidate();
        notifyStatusChanged();
    }

    public void forward() {
        if (!canRedo()) return;
        // Mirror of back: the present state is saved for undo before a redo snapshot is applied.
        pushUndo(new CutoutPair(new Path(cutoutPath), mattingPath != null ? new Path(mattingPath) : null));
        CutoutPair state = redoStack.pop();
        cutoutPath.set(state.cutout);
        if (mattingPath != null && state.matting != null)
            mattingPath.set(state.matting);
        else if (mattingPath != null)
            mattingPath.reset();
        invalidate();
        notifyStatusChanged();
    }

    public boolean canUndo(){
        return !undoStack.isEmpty();
    }

    public boolean canRedo(){
        return !redoStack.isEmpty();
    }

    public final void initErasePaint() {
        erasePaint = new Paint();
        erasePaint.setAntiAlias(true);  // 绘制时抗锯齿
        erasePaint.setDither(true);     // 开启抖动，颜色更平滑
        erasePaint.setFilterBitmap(true); // 采样时更平滑
        erasePaint.setStyle(Paint.Style.FILL);
        erasePaint.setStrokeWidth(strokeWidth);
        erasePaint.setColor(0xFF000000); // 用黑色作为遮罩
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        clearHistory();

        requestLayout(); // 告诉系统我们要重新测量了
        invalidate(); // 刷新绘制
    }

    public void setMode(int mode) {
        editMode = mode;
    }

    /**
     * Both paints must share the width, because eraser strokes are also outlined through
     * strokePaint.getFillPath.
     */
    public void setStrokeWidth(float width) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        erasePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (originalBitmap != null) {
            int bmpWidth = originalBitmap.getWidth();
            int bmpHeight = originalBitmap.getHeight();
            int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
            int availableHeight = MeasureSpec.getSize(heightMeasureSpec);

            // Fits the bitmap's aspect ratio into the offered size. Example: a 4000x3000 bitmap in
            // 1080x1920 gives 1080 / 1.333 = 810 high, so 1080x810; a 1000x3000 bitmap gives 3240
            // high, too tall, so the width becomes 1920 * 0.333 = 640.
            float bitmapRatio = (float) bmpWidth / bmpHeight;
            int desiredHeight = (int) (availableWidth / bitmapRatio);

            if (desiredHeight > availableHeight) {
                availableWidth = (int) (availableHeight * bitmapRatio);
            } else {
                availableHeight = desiredHeight;
            }
            setMeasuredDimension(availableWidth, availableHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (originalBitmap == null) return;

        canvas.save();
        // Pan is applied before zoom, so a bitmap point p lands on screen at translate + scale *
        // fit * p; screenToBitmap inverts exactly this.
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        if (showCurrentOnly) {
            drawCroppedPreview(canvas);
        } else {
            matrix.reset();
            float bmpWidth = originalBitmap.getWidth(), bmpHeight = originalBitmap.getHeight();
            float viewWidth = getWidth(), viewHeight = getHeight();
            // The fit factor is the smaller ratio, so the whole bitmap fits inside the view.
            float scaleFactor = Math.min(viewWidth / bmpWidth, viewHeight / bmpHeight);
            matrix.setScale(scaleFactor, scaleFactor);

            canvas.drawBitmap(originalBitmap, matrix, null);

            canvas.save();
            // After concat, paths stored in bitmap coordinates line up with the scaled bitmap
            // without being transformed.
            canvas.concat(matrix);

            if (!mattingPath.isEmpty()) {
                canvas.drawPath(mattingPath, fillPaint);
            }
            if (!cutoutPath.isEmpty()) {
                canvas.drawPath(cutoutPath, fillPaint);
            }
            // 只有drawing为true且选区有内容时才绘制currentPath
            if (drawing && !currentPath.isEmpty()) {
                Path fillPath = new Path();
                strokePaint.getFillPath(currentPath, fillPath);
                // The eraser preview uses the opaque black erase paint, so the area about to be
                // removed shows as a solid dark band.
                if (editMode == MODE_ERASER) {
                    canvas.drawPath(fillPath, erasePaint);
                } else {
                    canvas.drawPath(fillPath, fillPaint);
                }
            }
            canvas.restore();
        }
        canvas.restore();
        // 放大镜
        if (showMagnifier && originalBitmap != null) {
            drawMagnifier(canvas);
        }
    }

    public final void drawCroppedPreview(Canvas canvas) {
        if (originalBitmap == null) return;
        // 如果遮罩为空，直接显示原图
        if (isMaskEmpty()) {
            // Empty-mask branch draws the plain image; the save here is restored before returning.
            matrix.reset();
            float bmpWidth = originalBitmap.getWidth(), bmpHeight = originalBitmap.getHeight();
            float viewWidth = getWidth(), viewHeight = getHeight();
            float scaleFactor = Math.min(viewWidth / bmpWidth, viewHeight / bmpHeight);
            matrix.setScale(scaleFactor, scaleFactor);
            canvas.drawBitmap(originalBitmap, matrix, null);
            canvas.save();
            canvas.concat(matrix);
            canvas.restore();
            return;
        }

        // 遮罩不为空时，显示抠出的图
        canvas.save();
        // The checker fills the view before the fit matrix is applied, so it covers the whole view
        // and appears in the transparent areas around the cut-out.
        canvas.drawRect(0, 0, getWidth(), getHeight(), checkerPaint);

        matrix.reset();
        float bmpWidth = originalBitmap.getWidth(), bmpHeight = originalBitmap.getHeight();
        float viewWidth = getWidth(), viewHeight = getHeight();
        float scaleFactor = Math.min(viewWidth / bmpWidth, viewHeight / bmpHeight);
        matrix.setScale(scaleFactor, scaleFactor);
        // Both bitmaps below are full bitmap size, so they are allocated and freed on every frame
        // while this preview is shown.
        canvas.concat(matrix);

        // 1. 生成当前遮罩（白色）
        Bitmap maskBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);

        Paint maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setDither(true);
        maskPaint.setStyle(Paint.Style.FILL);

        if (!mattingPath.isEmpty())
            maskCanvas.drawPath(mattingPath, maskPaint);
        if (!cutoutPath.isEmpty())
            maskCanvas.drawPath(cutoutPath, maskPaint);
        if (!currentPath.isEmpty()) {
            Path fillPath = new Path();
            strokePaint.getFillPath(currentPath, fillPath);
            maskCanvas.drawPath(fillPath, maskPaint);
        }

        // 2. 用 PorterDuff.DST_IN 对原图做遮罩
        Paint srcInPaint = new Paint();
        // DST_IN keeps the original's pixels only where the mask has alpha, so everything outside
        // the white selection becomes transparent.
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Bitmap croppedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas srcInCanvas = new Canvas(croppedBitmap);
        srcInCanvas.drawBitmap(originalBitmap, 0, 0, null);
        srcInCanvas.drawBitmap(maskBitmap, 0, 0, srcInPaint);

        // 3. 直接绘制“抠出的透明图 + 描边线”
        canvas.drawBitmap(croppedBitmap, 0, 0, null);
        if (!currentPath.isEmpty()) {
            // The raw centreline is stroked over the result so the stroke in progress stays
            // visible as a line.
            canvas.drawPath(currentPath, strokePaint);
        }

        // Both temporary bitmaps have already been drawn to the canvas, so they can be freed here.
        maskBitmap.recycle();
        croppedBitmap.recycle();

        canvas.restore();
    }

    public void setMattingPath(Path hullPath, int hullWidth, int hullHeight) {
        if (originalBitmap == null || hullPath == null) return;
        // Scales the outline from a hullWidth x hullHeight space onto the bitmap. Example: 512x512
        // onto 2048x1536 gives scaleX 4 and scaleY 3. Both sizes must be nonzero, since a float
        // divided by zero gives an infinite scale.
        int canvasWidth = originalBitmap.getWidth();
        int canvasHeight = originalBitmap.getHeight();
        // 坐标变换
        float scaleX = canvasWidth * 1.0f / hullWidth;
        float scaleY = canvasHeight * 1.0f / hullHeight;
        Matrix pathMatrix = new Matrix();
        pathMatrix.setScale(scaleX, scaleY);
        Path transformedHullPath = new Path();
        hullPath.transform(pathMatrix, transformedHullPath);
        // Replaces the whole selection and clears history, so undo cannot go back past a new
        // matting outline.
        cutoutPath.reset();
        mattingPath.reset();
        mattingPath.addPath(transformedHullPath);
        clearHistory();
        invalidate();
    }

    public void setShowCurrentOnly(boolean showOnly) {
        this.showCurrentOnly = showOnly;
        invalidate();
    }

    public final boolean pathsEqual(Path p1, Path p2) {
        // Compares the covered areas: the paths are equal when their XOR is empty.
        Path diff = new Path();
        // If the path operation fails, op returns false and the paths count as different, which
        // makes the eraser treat the stroke as a change.
        return diff.op(p1, p2, Path.Op.XOR) && diff.isEmpty();
    }

    public final boolean isMaskEmpty() {
        if (originalBitmap == null) return true;
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // Renders the stored paths into a full-size bitmap that starts fully transparent, so any
        // pixel with nonzero colour must have been covered by a path; currentPath is not counted.
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);

        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.WHITE);

        boolean hasPath = false;
        if (mattingPath != null && !mattingPath.isEmpty()) {
            maskCanvas.drawPath(mattingPath, maskPaint);
            hasPath = true;
        }
        if (cutoutPath != null && !cutoutPath.isEmpty()) {
            maskCanvas.drawPath(cutoutPath, maskPaint);
            hasPath = true;
        }

        if (!hasPath) {
            maskBitmap.recycle();
            return true;
        }

        // 遍历像素，找到非黑的点
        int[] pixels = new int[width * height];
        // Scans up to width * height pixels, stopping at the first covered one, which is costly
        // for large images.
        maskBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean foundValidPixel = false;
        for (int pixel : pixels) {
            // 这里：只要 RGB 不全为 0，就认为是有效像素
            if ((pixel & 0x00FFFFFF) != 0) {
                foundValidPixel = true;
                break;
            }
        }
        maskBitmap.recycle();
        // A non-empty path that covers no pixel, for example one lying wholly outside the bitmap,
        // still counts as an empty mask.
        return !foundValidPixel;
    }

    public final PointF screenToBitmap(float x, float y) {
        if (originalBitmap == null) return new PointF(0, 0);
        float viewWidth = getWidth(), viewHeight = getHeight();
        float bmpWidth = originalBitmap.getWidth(), bmpHeight = originalBitmap.getHeight();
        float scaleFactor = Math.min(viewWidth / bmpWidth, viewHeight / bmpHeight);
        // Reverses the onDraw transform. Example: view 1080 wide, bitmap 4000 wide (fit 0.27),
        // scale 2, translateX -500: screen x 100 gives 600 / 0.54 = about 1111.
        float imageX = (x - translateX) / (scaleFactor * scale);
        float imageY = (y - translateY) / (scaleFactor * scale);

        // Points outside the image are clamped to its edge, so a stroke that runs past the border
        // follows the border.
        imageX = clamp(imageX, 0, bmpWidth - 1);
        imageY = clamp(imageY, 0, bmpHeight - 1);
        return new PointF(imageX, imageY);
    }

    public final float clamp(float n, float min, float max) {
        return Math.max(min, Math.min(max, n));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (originalBitmap == null) return false;
        // The scale detector sees every event first, so pinch zoom runs alongside the pan handling
        // below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    activePointerId = event.getPointerId(0);
                    // The stroke starts on the point under the finger, and the magnifier is shown
                    // from the first touch.
                    PointF pt = screenToBitmap(event.getX(), event.getY());
                    float x = pt.x;
                    float y = pt.y;
                    if (x >= 0 && x < originalBitmap.getWidth() && y >= 0 && y < originalBitmap.getHeight()) {
                        currentPath.reset();
                        currentPath.moveTo(x, y);
                        lastX = x;
                        lastY = y;
                        drawing = true;
                        cursorX = x;
                        cursorY = y;
                        showMagnifier = true;
                    }
                }
                lastPointerX = event.getX();
                lastPointerY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 出现第二根手指时结束绘制
                activePointerId = -1;
                // A second finger discards the unfinished stroke without committing it and
                // switches to pan mode.
                currentPath.reset();
                lastPointerX = event.getX(0);
                lastPointerY = event.getY(0);
                drawing = false;
                showMagnifier = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The check on activePointerId stops drawing from resuming after a second finger
                // has been lifted.
                if (event.getPointerCount() == 1 && activePointerId != -1) {
                    PointF pt = screenToBitmap(event.getX(), event.getY());
                    float curX = pt.x;
                    float curY = pt.y;
                    float dx = Math.abs(curX - lastX);
                    float dy = Math.abs(curY - lastY);
                    // 移动超过笔宽的四分之一时才加入曲线
                    if (dx >= strokeWidth / 4f || dy >= strokeWidth / 4f) {
                        // Each segment uses the previous point as the control point and ends
                        // halfway to the new point, which smooths corners. With width 100, a move
                        // must exceed 25 bitmap pixels on one axis before a segment is added.
                        currentPath.quadTo(lastX, lastY, (curX + lastX) / 2, (curY + lastY) / 2);
                        lastX = curX;
                        lastY = curY;
                    }
                    cursorX = curX;
                    cursorY = curY;
                }
                else if (event.getPointerCount() >= 2) {
                    // Two-finger pan follows pointer 0 only; lastPointerX and lastPointerY were
                    // seeded at ACTION_DOWN and ACTION_POINTER_DOWN.
                    float dx = event.getX(0) - lastPointerX;
                    float dy = event.getY(0) - lastPointerY;
                    translateX += dx;
                    translateY += dy;
                    lastPointerX = event.getX(0);
                    lastPointerY = event.getY(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    PointF pt = screenToBitmap(event.getX(), event.getY());
                    // The path is extended to the lift point, since the last quadTo ends only
                    // halfway there.
                    currentPath.lineTo(pt.x, pt.y);

                    if (editMode == MODE_DRAW) {
                        applySmoothedStrokeToCutout(
                                currentPath,
                                cutoutPath,
                                mattingPath,
                                strokePaint,
                                originalBitmap.getWidth(),
                                originalBitmap.getHeight()
                        );
                    } else if (editMode == MODE_ERASER) {
                        // 橡皮擦效果
                        int w = originalBitmap.getWidth();
                        int h = originalBitmap.getHeight();

                        Path fillPath = new Path();
                        strokePaint.getFillPath(currentPath, fillPath);

                        // The stroke area is subtracted from both stored paths, so one stroke can
                        // erase both painted and matting areas.
                        Path afterCutout = MaskPaths.subtractPath(cutoutPath, fillPath, w, h);
                        Path afterMatting = MaskPaths.subtractPath(mattingPath, fillPath, w, h);

                        // History is recorded only when the stroke really removed area, so an
                        // eraser stroke over empty space adds no undo step.
                        boolean cutoutChanged = !pathsEqual(cutoutPath, afterCutout);
                        boolean mattingChanged = !pathsEqual(mattingPath, afterMatting);

                        if (cutoutChanged || mattingChanged) {
                            // The snapshot must be taken before cutoutPath and mattingPath are
                            // overwritten.
                            pushUndo(new CutoutPair(new Path(cutoutPath), mattingPath != null ? new Path(mattingPath) : null));
                            redoStack.clear();

                            if (!afterCutout.isEmpty()) {
                                cutoutPath.set(afterCutout);
                            } else {
                                cutoutPath.reset();
                            }
                            if (!afterMatting.isEmpty()) {
                                mattingPath.set(afterMatting);
                            } else {
                                mattingPath.reset();
                            }

                            notifyStatusChanged();
                        }
                    }
                    // Whether committed or not, the stroke is cleared here so the next touch
                    // starts fresh.
                    currentPath.reset();
                    drawing = false;
                    showMagnifier = false;
                }
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起的是当前绘制手指时结束绘制
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // Only lifting the drawing finger stops the stroke; lifting any other finger
                // leaves drawing state unchanged.
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    activePointerId = -1;
                    drawing = false;
                    showMagnifier = false;
                }
                break;
        }
        invalidate();
        return true;
    }

    public Bitmap exportCroppedWithWhiteBackground() {
        if (originalBitmap == null) return null;

        if (isMaskEmpty()) {
            // With no selection the whole image is returned as a mutable copy, and the caller owns
            // it.
            return originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        // 1. 绘制遮罩（白色）
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // As in the preview, the mask is white on transparent, and the stroke in progress is
        // included so the export matches what is on screen.
        Canvas maskCanvas = new Canvas(maskBitmap);
        Paint maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setStyle(Paint.Style.FILL);

        if (mattingPath != null && !mattingPath.isEmpty())
            maskCanvas.drawPath(mattingPath, maskPaint);
        if (cutoutPath != null && !cutoutPath.isEmpty())
            maskCanvas.drawPath(cutoutPath, maskPaint);
        if (currentPath != null && !currentPath.isEmpty()) {
            Path fillPath = new Path();
            strokePaint.getFillPath(currentPath, fillPath);
            maskCanvas.drawPath(fillPath, maskPaint);
        }

        // 2. 生成白底
        Bitmap whiteBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas whiteCanvas = new Canvas(whiteBackground);
        // Pixels that DST_IN leaves transparent show this white through in the result.
        whiteCanvas.drawColor(Color.WHITE);

        // 3. 用遮罩裁剪主图（遮罩外透明）
        Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas croppedCanvas = new Canvas(croppedBitmap);
        croppedCanvas.drawBitmap(originalBitmap, 0, 0, null);

        Paint properPaint = new Paint();
        properPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Where the mask's antialiased edges are partly transparent, the picture blends into the
        // white background.
        croppedCanvas.drawBitmap(maskBitmap, 0, 0, properPaint);


        // 4. 把“主体裁剪图”叠加在白底上
        whiteCanvas.drawBitmap(croppedBitmap, 0, 0, null);

        // 5. 清理
        maskBitmap.recycle();
        croppedBitmap.recycle();

        // The caller owns the returned bitmap; the temporary ones were freed above.
        return whiteBackground;
    }

    public void setOperationStatusListener(OperationStatusListener listener) {
        this.operationListener = listener;
    }
    /**
     * Optional listener, called from notifyStatusChanged so the host can refresh undo and redo
     * controls.
     */
    public OperationStatusListener operationListener;

    public interface OperationStatusListener {
        void onOperationStatusChanged();
    }

    public final void notifyStatusChanged() {
        // Any change to the selection invalidates the cached union used by the next stroke.
        boundaryDirty = true;
        if (operationListener != null) {
            operationListener.onOperationStatusChanged();
        }
    }

    public final void drawMagnifier(Canvas canvas) {
        Bitmap magnifierBitmap = Bitmap.createBitmap(MAGNIFIER_SIZE, MAGNIFIER_SIZE, Bitmap.Config.ARGB_8888);
        Canvas magnifierCanvas = new Canvas(magnifierBitmap);
        // 背景色为白色
        magnifierCanvas.drawColor(Color.WHITE);

        // 放大区域
        float radius = MAGNIFIER_SIZE / 2.4f;
        // radius = 480 / 2.4 = 200 bitmap pixels, so the 400-pixel source square times zoom 1.2
        // fills the 480-pixel magnifier exactly.
        float left = cursorX - radius, top = cursorY - radius;
        int srcLeft = (int) Math.max(0, left);
        int srcTop = (int) Math.max(0, top);
        int srcRight = (int) Math.min(originalBitmap.getWidth(), cursorX + radius);
        int srcBottom = (int) Math.min(originalBitmap.getHeight(), cursorY + radius);

        Rect srcRect = new Rect(srcLeft, srcTop, srcRight, srcBottom);

        // 保持比例：以cursorX/cursorY为中心，放大MAGNIFIER_ZOOM倍
        float dstLeft = (srcRect.left - left) * MAGNIFIER_ZOOM;
        // Shifting by the clamped amount keeps the cursor at the centre. Example: cursorX 50 gives
        // left -150 and srcLeft 0, so dstLeft = 150 * 1.2 = 180 and that strip stays white.
        float dstTop = (srcRect.top - top) * MAGNIFIER_ZOOM;
        float dstRight = dstLeft + srcRect.width() * MAGNIFIER_ZOOM;
        float dstBottom = dstTop + srcRect.height() * MAGNIFIER_ZOOM;
        RectF dstRect = new RectF(dstLeft, dstTop, dstRight, dstBottom);

        magnifierCanvas.drawBitmap(originalBitmap, srcRect, dstRect, null);

        // 叠加遮罩
        magnifierCanvas.save();
        magnifierCanvas.scale(MAGNIFIER_ZOOM, MAGNIFIER_ZOOM);
        // Scaling and then translating by -left/-top maps bitmap point (cursorX, cursorY) to (240,
        // 240), the centre, matching the image pixels drawn above.
        magnifierCanvas.translate(-left, -top);
        if (!mattingPath.isEmpty())
            magnifierCanvas.drawPath(mattingPath, fillPaint);
        if (!cutoutPath.isEmpty())
            magnifierCanvas.drawPath(cutoutPath, fillPaint);
        if (!currentPath.isEmpty()) {
            // The stroke in progress uses the same paint choice as onDraw, so eraser strokes also
            // show as black here.
            Paint fillingPaint = (editMode == MODE_ERASER) ? erasePaint : fillPaint;
            android.graphics.Path fillPath = new android.graphics.Path();
            strokePaint.getFillPath(currentPath, fillPath);
            magnifierCanvas.drawPath(fillPath, fillingPaint);
        }
        magnifierCanvas.restore();

        // 绘制放大镜到主canvas
        RectF dst = new RectF(MAGNIFIER_MARGIN, MAGNIFIER_MARGIN,
                MAGNIFIER_MARGIN + MAGNIFIER_SIZE, MAGNIFIER_MARGIN + MAGNIFIER_SIZE);
        // This runs after onDraw's restore, so the magnifier sits in view coordinates at the
        // top-left corner, unaffected by zoom or pan.
        canvas.drawBitmap(magnifierBitmap, null, dst, null);

        // 边框
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6);
        borderPaint.setColor(Color.WHITE);
        canvas.drawRect(dst, borderPaint);

        // The magnifier bitmap is allocated and freed on every frame while a finger is drawing.
        magnifierBitmap.recycle();
    }
}
