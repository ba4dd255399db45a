/*
 * Draws a string with a StaticLayout that wraps at the view width, or in vertical mode rotates the
 * canvas 90 degrees and wraps at the view height, all scaled by scaleFactor. The view's size is
 * set from outside through setCustomSize, and onSizeChanged reports the first size after a
 * listener is set to that listener. Pixel and millimetre conversions use the horizontal screen
 * density. ScaleListener turns a pinch into a size clamped to 2..40 and rounded to 0.1, reported
 * to OnTextSizeChangeListener; onTouchEvent itself consumes every touch without acting.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import log.Logger;

public class CustomTextView extends View {
    private String text = "Hello, World!";
    private TextPaint textPaint;
    /**
     * Base size given to the paint; drawn text is further scaled by scaleFactor.
     */
    private float textSize = 3f;//缩放前的文字大小
    private float scaleFactor = 1f;//缩放比例
    private StaticLayout staticLayout;
    private float newSizeInMM;//新的字体大小 单位是mm
    private OnTextSizeChangeListener listener;
    private Context mContext;
    private OnSizeChangeListener sizeChangeListener;
    /**
     * One-shot guard for sizeChangeListener, rearmed by resetSizeChangeFlag and by setting a new
     * listener.
     */
    private boolean isSizeChangedCalled = false;

    private boolean isVerticalMode = false;  //false: 横排（默认），true: 竖排

    public CustomTextView(Context context) {
        super(context);
        init(context);
    }

    private int dpToPx(int dp) {
        // densityDpi / 160 is pixels per dp; example: 10 dp at 480 dpi gives 30 px.
        return Math.round(dp * (mContext.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    public interface OnTextSizeChangeListener {
        void onTextSizeChanged(float newSize, boolean isScaleEnd);
    }

    public float convertPxToMm(int px) {
        float xdpi = getResources().getDisplayMetrics().xdpi;
        // xdpi / 25.4 is pixels per millimetre; example: xdpi 254 gives 10 px per mm, so 50 px is
        // 5 mm.
        return (float) px / (xdpi / 25.4f);
    }

    public float mmToPx(float mm) {
        float xdpi = getResources().getDisplayMetrics().xdpi;
        return mm * (xdpi / 25.4f);
    }

    public interface OnSizeChangeListener {
        void onSizeChanged(int newWidth, int newHeight);
    }

    public void setCustomSize(int width, int height) {
        // The size goes into the layout params, which the measure pass that requestLayout starts reads.
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view not yet attached has no params, so fresh ones are made with the requested size.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        invalidate();
        requestLayout();
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.sizeChangeListener = listener;
        resetSizeChangeFlag();
    }

    private void init(Context context) {
        mContext = context;
        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);  // Set text color
        textPaint.setTextSize(textSize);
    }

    public void setOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        this.listener = listener;
    }

    // Constructor for when attributes are provided in XML
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setText(String text) {
        // The layout is rebuilt in every onDraw, so invalidating is enough to show new text.
        this.text = text;
        invalidate();  // Invalidate to trigger redraw
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);  // Update the paint with new text size
        invalidate();  // Invalidate to trigger redraw
    }

    public void setVerticalMode(boolean isVertical) {
        this.isVerticalMode = isVertical;
        invalidate();  // 刷新界面，避免重新创建 View
    }

    public int[] getCurrentDimensions() {
        return new int[]{getWidth(), getHeight()};
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The wrap width stays in unscaled units, so at scaleFactor 2 a line wrapped at the view
        // width is drawn twice as wide.
        canvas.scale(scaleFactor, scaleFactor);  // Scale the canvas

        Logger.d("onDrawView", "CustomTextView宽 = " + getWidth() + " , CustomTextView高 = " + getHeight());
        if (isVerticalMode) {
            // **竖排模式：文字从右向左排列**
            canvas.rotate(90, getWidth() / 2f, getHeight() / 2f);
            canvas.translate((getWidth() - getHeight()) / 2f, -(getWidth() / 2f - getHeight() / 2f));
            staticLayout = new StaticLayout(text, textPaint, getHeight(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            staticLayout.draw(canvas);
        }else{
            // **横排模式**
            // Create a StaticLayout with the text
            staticLayout = new StaticLayout(text, textPaint, getWidth(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            staticLayout.draw(canvas);
        }

        //还原画布状态
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      return true;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {}

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The raw product is clamped to 2..40 and rounded to a tenth, then scaleFactor is
            // recomputed from it so the two stay consistent. Example: textSize 3 with a total
            // factor 20 gives 60, clamped to 40, and scaleFactor becomes about 13.33.
            scaleFactor *= detector.getScaleFactor();  // Update the scale factor
            newSizeInMM = scaleFactor * textSize;
            if(newSizeInMM < 2){
                newSizeInMM = 2;
            }else if(newSizeInMM > 40){
                newSizeInMM = 40;
            }
            newSizeInMM = (float)Math.round(newSizeInMM * 10) / 10.0f;
            scaleFactor = newSizeInMM / textSize;

            if(listener != null){
                listener.onTextSizeChanged(newSizeInMM,false);
            }
            Logger.d("scaleFactor = " + scaleFactor);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Reports the last size computed in onScale with isScaleEnd true; before any onScale
            // has run that value is 0.
            super.onScaleEnd(detector);
            if(listener != null){
                listener.onTextSizeChanged(newSizeInMM,true);
            }

        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change after arming is reported.
        if (sizeChangeListener != null && !isSizeChangedCalled) {
            sizeChangeListener.onSizeChanged(w, h);
            isSizeChangedCalled = true;
        }
    }

    public void resetSizeChangeFlag() {
        isSizeChangedCalled = false;
    }
}
