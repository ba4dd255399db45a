/*
 * Draws a string as wrapped black text inside the view's padding, and lets the user pan it with
 * one-finger drags and resize it with pinch gestures. onTouchEvent gives each event to the scale
 * detector first, and gives it to the scroll detector only when no pinch is active. Both detectors
 * update the shared textSize, textPaint and offset fields, then call invalidate so onDraw repaints
 * with the new values. The isScaling flag is set between onScaleBegin and onScaleEnd and stops
 * scrolling from moving the text during a pinch. getBitmap renders the current view onto a white
 * bitmap.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class TxtView extends View {
    private String text;
    private TextPaint textPaint;
    private StaticLayout staticLayout;
    /**
     * Pan offset in pixels, added to the padding when onDraw translates the canvas; onScroll
     * subtracts the scroll distance so the text follows the finger.
     */
    private float textOffsetX = 0, textOffsetY = 0;
    /**
     * Values that restoreLastOffset copies back into the current offset; both start at 0.
     */
    private float lastTextOffsetX = 0, lastTextOffsetY = 0;
    private float textSize = 10; // 默认字号为10
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector; // 添加手势检测器
    private boolean isScaling = false; // 标志位，表示是否正在进行缩放手势
    private OnTextSizeChangeListener onTextSizeChangeListener; // 字号改变回调

    // 定义一个接口来通知字号的变化
    public interface OnTextSizeChangeListener {
        void onTextSizeChanged(float newSize);
    }

    public TxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        textPaint = new TextPaint();
        textPaint.setColor(0xFF000000); // 设置字体颜色为黑色
        textPaint.setTextSize(textSize); // 设置初始字号

        // 初始化 ScaleGestureDetector
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                // Multiplying keeps the pinch relative to the current size, then the result is
                // clamped to 10..200; e.g. at 150 a factor of 1.5 gives 225, which is held at 200.
                textSize = Math.max(10, Math.min(textSize * scale, 200)); // 设置字号范围
                textPaint.setTextSize(textSize); // 更新 TextPaint 的字号

                // 调用字号改变的回调
                if (onTextSizeChangeListener != null) {
                    onTextSizeChangeListener.onTextSizeChanged(textSize);
                }

                invalidate(); // 重新绘制视图
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                isScaling = true; // 表示正在进行缩放手势
                getParent().requestDisallowInterceptTouchEvent(true); // 禁止父视图拦截事件
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                isScaling = false; // 缩放手势结束时重置标志位
                getParent().requestDisallowInterceptTouchEvent(false); // 允许父视图拦截事件
            }
        });

        // 初始化 GestureDetector
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                getParent().requestDisallowInterceptTouchEvent(true); // 禁止父视图拦截事件
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 如果正在进行缩放手势，则不处理滚动
                if (!isScaling) {
                    // 实时更新 TXT 的偏移量
                    textOffsetX -= distanceX; // 向左移动为负数
                    textOffsetY -= distanceY; // 向上移动为负数
                    invalidate(); // 重新绘制视图
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!isScaling) {
                    // 处理单击事件（如果需要）
                }
                return true;
            }
        });
    }

    /**
     * Uses the current width and height, so the view must already be laid out with a non-zero
     * size; RGB_565 has no alpha, so the white erase becomes the background the text is drawn
     * over.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (text != null) {
            int textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // Line height is estimated as 1.2 times the size and cast to int; e.g. a size of 20
            // with 300 px of inner height gives 300 / 24 = 12 lines.
            int maxLines = (getHeight() - getPaddingTop() - getPaddingBottom()) / (int) (textSize * 1.2); // 根据字号调整行数

            int totalTextHeight = (int) Math.ceil(text.length() / (double) textWidth);

            canvas.save();
            // Moves the origin by padding plus pan offset so each layout draws at local (0,0);
            // canvas.restore undoes this after the loop.
            canvas.translate(textOffsetX + getPaddingLeft(), textOffsetY + getPaddingTop());

            int start = 0;
            // Takes the text in chunks of at most textWidth * maxLines characters, using one
            // character per pixel as an upper bound, e.g. 300 px by 12 lines gives chunks of up to
            // 3600 characters. Each chunk's real line count is taken from the remaining line
            // budget, and the loop stops when the text or the budget runs out; a chunk that wraps
            // past the budget makes maxLines negative and ends it.
            while (start < text.length() && maxLines > 0) {
                int end = Math.min(start + textWidth * maxLines, text.length());
                String textSegment = text.substring(start, end);

                // 使用StaticLayout来分行处理文本
                staticLayout = new StaticLayout(textSegment, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                staticLayout.draw(canvas);

                start = end;
                maxLines -= staticLayout.getLineCount();

                // 移动到下一段文本开始的位置
                canvas.translate(0, staticLayout.getHeight());
            }
            canvas.restore();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 处理缩放手势
        scaleGestureDetector.onTouchEvent(event);

        // 如果正在进行缩放手势，则不处理其他手势
        if (isScaling) {
            // Consuming the event here during a pinch keeps the scroll detector from seeing those
            // pointer events.
            return true;
        }

        // 处理其他手势
        gestureDetector.onTouchEvent(event);
        getParent().requestDisallowInterceptTouchEvent(true); // 禁止父视图拦截事件
        return true;
    }

    /**
     * Resets only the pan; the text size is left unchanged.
     */
    public void restoreLastOffset() {
        textOffsetX = lastTextOffsetX;
        textOffsetY = lastTextOffsetY;
        invalidate(); // 重新绘制视图
    }

    // 设置字号改变回调
    public void setOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        this.onTextSizeChangeListener = listener;
    }

    // setText()和setTextSize()方法，用于设置文本和手动设置字号
    public void setText(String text) {
        this.text = text;
        requestLayout(); // 请求重新布局
        invalidate(); // 重新绘制视图
    }

    /**
     * Unlike the pinch path, this does not clamp the size to 10..200 and does not call the size
     * listener.
     */
    public void setTextSize(float size) {
        this.textSize = size;
        textPaint.setTextSize(size); // 更新 TextPaint 的字号
        requestLayout(); // 请求重新布局（因为字号变化可能影响行数和布局）
        invalidate(); // 重新绘制视图
    }
}
