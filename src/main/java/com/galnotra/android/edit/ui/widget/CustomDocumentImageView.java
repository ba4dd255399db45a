/*
 * Shows one bitmap scaled to fit or fill the view and lets the user pinch to zoom and drag to pan.
 * It can also export what is shown. scale, posX and posY hold the user's zoom and pan. onDraw
 * combines them with a base scale taken from the view and bitmap sizes and stores the result in
 * drawMatrix, which getVisibleBitmap later reads to crop the source. Each touch goes first to a
 * ScaleGestureDetector, whose listener updates scale, and then to a drag switch that shifts the
 * position. After each gesture, correctPosition clamps the pan so a zoomed image still covers the
 * view and a smaller one stays centred.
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
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CustomDocumentImageView extends ImageView {

  // 缩放结束后禁止拖动的时长（毫秒）
  private static final long COOLDOWN_DURATION = 500L;

  // 位图及变换
  private Bitmap bitmap;
  /**
   * Rebuilt from scratch on every onDraw and then copied into drawMatrix.
   */
  private Matrix matrix = new Matrix();
  /**
   * Multiplier on top of the base fit or fill scale, so 1 means the plain fitted size; onScale and
   * setExternalScale keep it within minScale..maxScale.
   */
  private float scale = 1.0f;
  /**
   * Pan offsets in view pixels, added after the image is centred; 0 and 0 mean centred.
   */
  private float posX = 0f;
  private float posY = 0f;

  // 触摸状态
  private float lastTouchX, lastTouchY;
  private boolean isDragging = false;
  private boolean isScaling = false;
  /**
   * While true, ACTION_DOWN and ACTION_MOVE cannot start or continue a drag, so fingers lifting
   * unevenly after a pinch do not jolt the image.
   */
  private boolean inCooldown = false;

  // 手势检测器
  private ScaleGestureDetector scaleDetector;
  /**
   * Created with no looper argument, so it posts to the thread that built the view; it only clears
   * the cooldown flag.
   */
  private Handler handler = new Handler();

  private float minScale = 1.0f; // 最小缩放
  private float maxScale = 20.0f; // 最大缩放

  private boolean canDrag = true;
  private boolean canZoom = true;
  private boolean isFillMode = false;

  /**
   * Pivot for setScale in both onDraw and getBitmap.
   */
  private float focusX, focusY; // 缩放中心点

  // 缩放变化回调接口
  public interface ScaleChangeListener {
    void onScaleChanged(float newScale);
  }

  private ScaleChangeListener scaleChangeListener;

  public void setScaleChangeListener(ScaleChangeListener listener) {
    this.scaleChangeListener = listener;
  }

  // 重置方法
  public void reset() {
    scale = 1.0f;
    posX = 0f;
    posY = 0f;
    // Only the zoom and pan are cleared; the fill mode, the limits and the flags stay as they are.
    matrix.reset();
    invalidate();
  }

  // 获取处理后的Bitmap（基于当前显示状态）
  public Bitmap getBitmap() {
    if (bitmap == null) return null;

    // 获取视图尺寸
    int viewWidth = getWidth();
    int viewHeight = getHeight();

    // 创建与当前显示尺寸一致的Bitmap
    Bitmap outputBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

    // 白色背景
    outputBitmap.eraseColor(Color.WHITE); // 或 0xFFFFFFFF
    // 创建画布并设置位图过滤
    Canvas canvas = new Canvas(outputBitmap);
    canvas.setDrawFilter(
        new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));

    // 获取原始Bitmap尺寸
    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();

    // 计算基础缩放比例（始终按适应模式计算）
    float scaleX = (float) viewWidth / bitmapWidth;
    float scaleY = (float) viewHeight / bitmapHeight;
    // Always uses fit mode, so the export matches the screen only while fill mode is off.
    float baseScale = Math.min(scaleX, scaleY);

    // 使用抗锯齿Paint
    Paint paint = new Paint();
    paint.setAntiAlias(true); // 开启抗锯齿
    paint.setFilterBitmap(true); // 开启双线性过滤

    // 创建独立的绘制矩阵（不影响视图状态）
    Matrix drawMatrix = new Matrix();
    // Same scale-then-centre formula as onDraw, applied to a separate matrix so the on-screen
    // state is untouched.
    drawMatrix.setScale(baseScale * scale, baseScale * scale, focusX, focusY);
    drawMatrix.postTranslate(
        (viewWidth - bitmapWidth * baseScale * scale) / 2f + posX,
        (viewHeight - bitmapHeight * baseScale * scale) / 2f + posY);

    // 应用矩阵到画布
    canvas.setMatrix(drawMatrix);

    // 绘制原始Bitmap到变换后的画布
    canvas.drawBitmap(bitmap, 0, 0, paint);

    return outputBitmap;
  }

  // 获取当前缩放比例（相对于初始大小）
  public float getCurrentScale() {
    return scale;
  }

  // 绘制完成回调接口
  public interface DrawCompleteListener {
    void onDrawComplete();
  }

  private DrawCompleteListener drawCompleteListener;

  public void setDrawCompleteListener(DrawCompleteListener listener) {
    this.drawCompleteListener = listener;
  }

  // 构造函数
  public CustomDocumentImageView(Context context) {
    super(context);
    init(context);
  }

  public CustomDocumentImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  // 初始化方法
  private void init(Context context) {
    scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
  }

  // 设置Bitmap数据
  @Override
  public void setImageBitmap(Bitmap bitmap) {
    // Only stores the reference: super is not called and nothing is redrawn until invalidate, for
    // example through refreshBitmap.
    this.bitmap = bitmap;
  }

  // 绘制方法
  @Override
public void onDraw(Canvas canvas) {
    if (bitmap != null) {
        // 获取视图尺寸
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // 获取Bitmap尺寸
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 计算基础缩放比例
        float scaleX = (float) viewWidth / bitmapWidth;
        float scaleY = (float) viewHeight / bitmapHeight;
        // For a 1000x500 bitmap in a 500x500 view, scaleX is 0.5 and scaleY is 1, so fit uses 0.5
        // and fill uses 1.0.
        float baseScale = isFillMode ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);

        // 缩放中心点
        float centerX = focusX;
        float centerY = focusY;

        // 构建矩阵：先缩放后平移
        matrix.setScale(baseScale * scale, baseScale * scale, centerX, centerY);
        // Centres the scaled image and then adds the pan: with a width of 1000*0.5*2=1000 in a
        // 500-wide view, x = (500-1000)/2 + posX = -250 + posX.
        matrix.postTranslate(
                (viewWidth - bitmapWidth * baseScale * scale) / 2f + posX,
                (viewHeight - bitmapHeight * baseScale * scale) / 2f + posY);

        // 创建抗锯齿画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);       // 启用抗锯齿
        paint.setFilterBitmap(true);    // 启用双线性过滤

        // 更新绘制矩阵
        drawMatrix.set(matrix);

        // 绘制图像
        canvas.drawBitmap(bitmap, drawMatrix, paint);
    }
}

  /**
   * Holds the matrix from the most recent onDraw; getVisibleBitmap depends on it.
   */
  private Matrix drawMatrix = new Matrix();

  // 缩放监听器
  private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      isScaling = true; // 开始缩放
      // Returning false makes the detector drop this gesture when zooming is disabled.
      if (!canZoom) return false;
      return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      // Each factor is relative to the previous event, so multiplying builds up the pinch; the
      // result is clamped, e.g. 18 times 1.2 gives 21.6, which is stored as 20.
      if (!canZoom) return false;
      // 更新缩放比例（相对于当前层级）
      scale *= detector.getScaleFactor();

      // 限制缩放范围
      scale = Math.max(minScale, Math.min(scale, maxScale));

      invalidate();
      return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
      if (!canZoom) return;
      isScaling = false; // 结束缩放
      correctPosition();
      // 设置冷却状态，防止立即拖动
      inCooldown = true;
      // The cooldown ends COOLDOWN_DURATION after the pinch ends.
      handler.postDelayed(
          () -> {
            inCooldown = false;
          },
          COOLDOWN_DURATION);

      // 通知外部缩放完成
      if (scaleChangeListener != null) {
        // Called once per finished pinch with the clamped scale.
        scaleChangeListener.onScaleChanged(scale);
      }
    }
  }

  // 触摸事件处理
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // 先处理缩放事件
    if (canZoom) {
      // Runs first so that isScaling is already up to date when the drag conditions below are
      // checked.
      scaleDetector.onTouchEvent(event);
    }

    // 处理拖动
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        if (canDrag && !isScaling && !inCooldown) {
          lastTouchX = event.getX();
          lastTouchY = event.getY();
          isDragging = true;
        }
        break;

      case MotionEvent.ACTION_MOVE:
        if (canDrag && isDragging && !isScaling && !inCooldown) {
          float deltaX = event.getX() - lastTouchX;
          float deltaY = event.getY() - lastTouchY;
          posX += deltaX;
          posY += deltaY;
          invalidate();
        }
        // Updated even when not dragging, so a later move measures from the latest finger position
        // instead of a stale one.
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        isDragging = false;
        isScaling = false;
        // Pulls the pan back into range once the finger lifts.
        correctPosition();
        invalidate();
        break;
    } // 如果还在缩放中，标记为缩放状态
    if (canZoom && scaleDetector.isInProgress()) {
      isScaling = true;
      return true; // 返回true表示已经处理了该事件
    }
    // Always true, so the view keeps getting the MOVE and UP events of every gesture.
    return true;
  }

  // 校正位置
  private void correctPosition() {
    if (bitmap == null) return;

    // 获取视图和Bitmap尺寸
    int viewWidth = getWidth();
    int viewHeight = getHeight();
    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();

    // 计算基础缩放比例
    float scaleX = (float) viewWidth / bitmapWidth;
    float scaleY = (float) viewHeight / bitmapHeight;
    float baseScale = isFillMode ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);

    // 计算最大允许位移（基于当前缩放后的图片尺寸）
    float maxOffsetX =
        Math.max(0, (bitmapWidth * baseScale * scale - viewWidth) / 2f); // 不允许出现负数
    // Example: 1000x500 bitmap, 500x500 view, fit, scale 2 gives maxOffsetX (1000-500)/2=250 and
    // maxOffsetY max(0,(500-500)/2)=0, so posX is limited to -250..250 and posY to 0.
    float maxOffsetY = Math.max(0, (bitmapHeight * baseScale * scale - viewHeight) / 2f);

    // 更新位置（自动钳制在安全范围内）
    posX = Math.max(-maxOffsetX, Math.min(posX, maxOffsetX));
    posY = Math.max(-maxOffsetY, Math.min(posY, maxOffsetY));
  }

  // 外部缩放接口
  /**
   * 设置缩放比例（建议范围：minScale ~ maxScale）
   *
   * @param newScale 目标缩放比例
   */
  public void setExternalScale(float newScale) {
    // 限制缩放范围
    scale = Math.max(minScale, Math.min(newScale, maxScale));
    // Does not call scaleChangeListener; only a pinch does.
    correctPosition();
    invalidate();
  }

  // 缩放限制参数
  public void setMinScale(float minScale) {
    // The current scale is not clamped again here; the new limit applies on the next pinch or
    // setExternalScale call.
    this.minScale = minScale;
  }

  public void setMaxScale(float maxScale) {
    this.maxScale = maxScale;
  }

  // 获取可视区域的Bitmap
  public Bitmap getVisibleBitmap() {
    if (bitmap == null) return null;

    int viewWidth = getWidth();
    int viewHeight = getHeight();
    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();

    // 从drawMatrix获取变换矩阵
    float[] m = new float[9];
    // Before any onDraw this is the identity matrix, which triggers the early return of the source
    // bitmap.
    drawMatrix.getValues(m);
    float scaleX = m[Matrix.MSCALE_X];
    float scaleY = m[Matrix.MSCALE_Y];
    float transX = m[Matrix.MTRANS_X];
    float transY = m[Matrix.MTRANS_Y];

    // 特殊处理：无缩放且位置归零时返回原图
    if (scaleX == 1.0f && scaleY == 1.0f && transX == 0 && transY == 0) {
      // Returns the same object, not a copy.
      return bitmap;
    }

    // 计算可视区域
    int sx = (int) (-transX / scaleX);
    int sy = (int) (-transY / scaleY);
    // Maps the view's top-left corner back to bitmap pixels: with a scale of 2 and transX of -100,
    // sx is 50, and sw is half the view width.
    float sw = viewWidth / scaleX;
    float sh = viewHeight / scaleY;

    // 裁剪到Bitmap范围内
    int left = Math.max(0, sx);
    int top = Math.max(0, sy);
    int right = Math.min(bitmapWidth, (int) (sx + sw));
    int bottom = Math.min(bitmapHeight, (int) (sy + sh));

    // 保证区域有效
    if (left >= right || top >= bottom) {
      // When the view shows none of the bitmap, returns a white image the size of the source.
      Bitmap emptyBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, bitmap.getConfig());
      Canvas canvas = new Canvas(emptyBitmap);
      canvas.drawColor(Color.WHITE);
      return emptyBitmap;
    }

    // Pixel-aligned crop of the source, limited to its bounds.
    return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
  }

  public void setFillMode(boolean fillMode) {
    this.isFillMode = fillMode;
    // The pan is not clamped again until the next gesture or setExternalScale call.
    invalidate();
  }

  // 提供设置方法
  public void setCanDrag(boolean canDrag) {
    this.canDrag = canDrag;
  }

  public void setCanZoom(boolean canZoom) {
    // When false, onTouchEvent stops passing events to the detector.
    this.canZoom = canZoom;
  }

  // 强制刷新方法
  public void refreshBitmap() {
    if (bitmap != null) {
      // Needed after setImageBitmap, which does not redraw on its own.
      invalidate();
    }
  }
}
