/*
 * Draws a tick ruler, horizontal or vertical, whose tick spacing, tick lengths and dimensions come
 * from the EditLayoutCalculator singleton. initRuler must run first, because it fixes the
 * orientation, spacing, starting tick count and base view size. After that,
 * calculateRulerIncrement or calculateRulerFormSize reset how many ticks are drawn and return the
 * change in length. handleWidthIncrease and handleHeightIncrease resize the view, never below its
 * base size. onDraw walks tick indexes from 0 to drawRulerSize, lengthening every fifth tick and
 * labelling every tenth.
 */
package com.galnotra.android.edit.ui.widget.ruler;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.talranex.uitils.FloatMath;
import com.talranex.uitils.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;


public class RulerView extends View {

    public final static int HORIZONTAL = 1;
    public final static int VERTICAL = 2;
    private final int lineColor = Color.BLACK;
    private final int textColor = Color.BLACK;
    private Context context;
    private EditLayoutCalculator mLayoutCalculator;

    /**
     * 尺子方向，取值为 HORIZONTAL 或 VERTICAL
     */
    @Origin
    private int origin = RulerView.HORIZONTAL;

    // 每个刻度之间的间隔
    private float rulerItemSize;
    // 画笔
    private Paint linePaint, textPaint;

    private float fontWeight, lineWidth = 2;
    /**
     * Highest tick index drawn; it stays 0 until initRuler or a calculate method sets it, and
     * onDraw draws nothing while it is 0 or less.
     */
    private int drawRulerSize = 0;

    private float lineTextSpace, lineMaxLength, lineMinLength;

    private float startPadding;

    /* 初始尺子大小 */
    private int initRulerMinSize = 0;
    private int initRulerMaxSize = 0;
    /**
     * Base view size set by initRuler; handleWidthIncrease and handleHeightIncrease never shrink
     * the view below it.
     */
    private float rulerViewWidth = 0;
    private float rulerViewHeight = 0;

    public RulerView(Context context) {
        super(context);
        init(context, null);
    }

    public RulerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 绘制刻度线
     */
    private void drawLine(Canvas canvas, int i, float linevalue) {
        // Ticks start startPadding pixels from the top or left edge. Vertical ticks grow leftward
        // from the right edge and horizontal ones grow upward from the bottom edge, each linevalue
        // pixels long.
        float realLocation = i * rulerItemSize;
        switch (origin) {
            case VERTICAL:
                canvas.drawLine(getWidth() - linevalue, startPadding + realLocation, getWidth(), startPadding + realLocation, linePaint);
                break;
            case HORIZONTAL:
                canvas.drawLine(startPadding + realLocation, getHeight() - linevalue, startPadding + realLocation, getHeight(), linePaint);
                break;
            default:
        }
    }

    /**
     * 绘制文字
     */
    private void drawText(Canvas canvas, int i) {
        //1.获取字体垂直中点与基线的距离
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float descent = fontMetrics.bottom;//baseline下面的间距
        // Half the line height from top to bottom, minus the bottom extent; the offsets below add
        // fractions of fontWeight to this value.
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - descent;//获取字体垂直方向中点对应的baseline的值
        //2.设置额外偏移量
        float offsetX = 0;
        float offsetY = 0;
        offsetX = fontWeight / 3;
        offsetY = baseline + fontWeight / 2;
        float offsetx2 = fontWeight / 4;

        //绘制
        switch (origin) {
            case VERTICAL:
                // Vertical labels sit at a fixed x of fontWeight/3 and move down by one tick
                // spacing per index.
                offsetY = offsetY + i * rulerItemSize;
                canvas.drawText(String.valueOf(i), offsetX, offsetY, textPaint);
                break;
            case HORIZONTAL:
                // Horizontal labels are centred on their tick by subtracting half the measured
                // text width, and sit a further fontWeight/4 lower than in the vertical case.
                offsetX = startPadding + (i * rulerItemSize - getFontWidth(String.valueOf(i)) / 2);
                offsetY = offsetY + offsetx2;
                canvas.drawText(String.valueOf(i), offsetX, offsetY, textPaint);
                break;
            default:
        }
    }

    /**
     * 绘制 drawRulerSize + 1 个刻度, 每 5 格加长刻度线, 每 10 格绘制数字
     */
    private void drawTextAndLines(Canvas canvas) {
        for (int i = 0; i < drawRulerSize + 1; i++) {
            float linevalue = lineMinLength;
            // Multiples of 10 get the longest tick and a label, and other multiples of 5 get a
            // tick halfway between the min and max lengths. For example, i=15 gives baseNum 3 and
            // a mid-length tick, while i=20 gives baseNum 4, the max length and the label 20.
            if (i % 5 == 0) {
                int baseNum = i / 5;
                if (baseNum % 2 == 0) {
                    linevalue = lineMaxLength;
                    drawText(canvas, i);
                } else {
                    linevalue = (lineMinLength + lineMaxLength) / 2;
                }
            }
            drawLine(canvas, i, linevalue);
        }
    }

    /**
     * 获取尺子上字体高度
     */
    private float getFontHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.top);
    }

    private float getFontWidth(String text) {
        return textPaint.measureText(text);
    }

    /**
     * 初始化尺子属性
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        // Tick lengths and the text paint come from the calculator here, but initRuler must still
        // run before drawing or measuring, because the tick spacing and count are set only there.
        mLayoutCalculator = EditLayoutCalculator.getInstance();
        // 尺子线宽
        lineWidth = DensityUtils.dp2px(1.0F);

        lineTextSpace = mLayoutCalculator.getRulerLineTextSpace();
        lineMaxLength = mLayoutCalculator.getRulerLineMaxLength();
        lineMinLength = mLayoutCalculator.getRulerLineMinLength();

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);

        textPaint = mLayoutCalculator.getRulerTextPaint();
        textPaint.setColor(textColor);

        this.context = context;

    }

    /**
     * 刻度尺根据 减少的高度/宽度动态计算
     */
    public float calculateRulerFormSize(float decrement) {
        /*
        公式为: (decrement - initRulerMinSize) * 每个刻度长度
         */
        float diffLength = FloatMath.multiply(FloatMath.subtract(decrement, initRulerMinSize), rulerItemSize);
        // The tick count truncates decrement to an int. Decrement 30.7 with initRulerMinSize 20
        // and spacing 10 draws ticks 0..30 and, by the formula above, returns 107.
        drawRulerSize = (int) decrement;
        invalidate();
        return diffLength;
    }

    /**
     * 刻度尺根据 增加的高度/宽度动态计算
     *
     * @param increment 增加值
     */
    public Pair<Float, Integer> calculateRulerIncrement(float increment) {
        /*
        尺子总刻度 = 初始最小刻度 + 增加值/每个刻度长度(向上取整) + 1
         */
        int maxShowRulerSize = (int) FloatMath.divide(increment, rulerItemSize);
        // The float remainder rounds the quotient up. Increment 25 with spacing 10 gives 2, the
        // remainder 5 makes it 3, and the extra tick makes 4, so diffLength is 40 and the ruler
        // ends at initRulerMinSize + 4.
        if (increment % rulerItemSize > 0) {
            maxShowRulerSize += 1;
        }
        // 额外多加一格
        int plusOne = 1;
        maxShowRulerSize += plusOne;
        // 尺子增量的大小
        float diffLength = FloatMath.multiply(maxShowRulerSize, rulerItemSize);
        // 刻度尺总刻度
        int rulerSize = initRulerMinSize + maxShowRulerSize;
        drawRulerSize = rulerSize;
        invalidate();
        return new Pair<>(diffLength, rulerSize);
    }

    public void handleHeightIncrease(float value) {
        // Needs layout params already set, as initRuler does. The new height is truncated to an
        // int and clamped: base 40 with value -10 gives 30, so 40 is kept, while value 3.5 gives
        // 43.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int temp = (int) FloatMath.add(rulerViewHeight, value);
        layoutParams.height = temp <= rulerViewHeight ? (int) rulerViewHeight : temp;
        setLayoutParams(layoutParams);
        invalidate();
    }

    public void handleWidthIncrease(float value) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Same truncation and clamp as handleHeightIncrease, applied to the width against
        // rulerViewWidth.
        int temp = (int) FloatMath.add(rulerViewWidth, value);
        layoutParams.width = temp <= rulerViewWidth ? (int) rulerViewWidth : temp;
        setLayoutParams(layoutParams);
        invalidate();
    }

    public void initRuler(float min, float max, @Origin int origin) {
        this.origin = origin;
        // Tick spacing in pixels; both calculate methods divide or multiply by it, so they rely on
        // this call coming first.
        rulerItemSize = mLayoutCalculator.getMmToPx1();
        if (origin == HORIZONTAL) {
            drawRulerSize = (int) mLayoutCalculator.getRulerHorizontalCount();
            rulerViewWidth = mLayoutCalculator.getRulerHorizontalWidth();
            rulerViewHeight = mLayoutCalculator.getRulerHorizontalHeight();
        } else {
            drawRulerSize = (int) mLayoutCalculator.getRulerVerticalCount();
            rulerViewWidth = mLayoutCalculator.getRulerVerticalWidth();
            rulerViewHeight = mLayoutCalculator.getRulerVerticalHeight();
        }
        // Fractional parts of min and max are dropped.
        initRulerMinSize = (int) min;
        initRulerMaxSize = (int) max;
        fontWeight = mLayoutCalculator.getRulerMaxCountWeight();
        startPadding = mLayoutCalculator.getRulerStartPadding();
        // Replaces any existing layout params with RelativeLayout ones sized to the base
        // dimensions rounded up, so the view is never smaller than the calculated size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) Math.ceil(rulerViewWidth), (int) Math.ceil(rulerViewHeight));
        setLayoutParams(params);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawRulerSize > 0) {
            drawTextAndLines(canvas);
        }
    }

    /**
     * With source-only retention, the lint check that limits origin to these two constants is not
     * kept in compiled classes.
     */
    @IntDef({VERTICAL, HORIZONTAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Origin {
    }

}
