/*
 * Measures the glyph "测" with a given TextPaint to work out a text line height and a per-character
 * width. The constructor runs calculateOld once, so the results reflect the paint's text size and
 * typeface at that moment. If the paint changes afterwards, a new instance is needed. Callers read
 * the results through the getters at the end.
 */
package com.galnotra.android.edit.ui.bean.edit;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.galnotra.android.base_lib.util.DensityUtil;

import log.Logger;

public class EditTextFontSize {

    /**
     * Line height in pixels, never smaller than the glyph's ink height.
     */
    private float mFontHeight;
    /**
     * Equals either mFontHeight or the advance width of "测", depending on how closely the font's
     * top and ascent coincide.
     */
    private float mVerticalWordWidth;
    private Rect mFontBounds;
    private float mBoundsWidth;
    private float mBoundsHeight;
    private float mFirstLineY;
    private float mWordSupplementSpace;
    /**
     * Kept by reference; the measurements are taken from it once, in the constructor.
     */
    private TextPaint mTextPaint;
    private float mMetricsTop;
    private float mMetricsAscent;
    private float mMetricsDescent;
    private float mMetricsBottom;
    private FontMetricsStyle mTopMetricsStyle;
    private FontMetricsStyle mBottomMetricsStyle;

    /**
     * Expects a non-null paint with its text size and typeface already set, since the measuring
     * happens here.
     */
    public EditTextFontSize(TextPaint textPaint) {
        this.mTextPaint = textPaint;
        calculateOld();
    }

    private void calculate() {
        Rect bounds = new Rect();
        mTextPaint.getTextBounds("测", 0, 1, bounds);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        mMetricsTop = metrics.top;
        mMetricsAscent = metrics.ascent;
        mMetricsDescent = metrics.descent;
        mMetricsBottom = metrics.bottom;
        mFontBounds = bounds;
        mBoundsWidth = bounds.width();
        mBoundsHeight = bounds.height();
        mTopMetricsStyle = calculateMetricsStyle(mMetricsTop, mMetricsAscent);
        mBottomMetricsStyle = calculateMetricsStyle(mMetricsBottom, mMetricsDescent);
        float edgeHeight = Math.abs(mMetricsBottom - mMetricsTop);
        float normalHeight = Math.abs(mMetricsDescent - mMetricsAscent);
        float measureWidth = mTextPaint.measureText("测");
        float textSize = mTextPaint.getTextSize();
        Logger.d("测量字体相关数据: \nMetricsTop=%f MetricsAscent=%f MetricsDescent=%f MetricsBottom=%f \nbounds.left=%d bounds.right=%d bounds.top=%d bounds.bottom=%d \nmeasureWidth=%f textSize=%f",
                mMetricsTop, mMetricsAscent, mMetricsDescent, mMetricsBottom, bounds.left, bounds.right, bounds.top, bounds.bottom,
                measureWidth, textSize);
        calculateHeightAndJudgeWidth(edgeHeight, normalHeight, mBoundsHeight, measureWidth, textSize);

    }

    /**
     * 根据不同的测量样式，计算字体的信息
     *
     * @param edgeHeight 边距的高度
     * @param normalHeight 正常对齐时的高度
     * @param boundsHeight bounds的高度
     * @param measureWidth 测量宽度
     * @param textSize 字体大小
     */
    private void calculateHeightAndJudgeWidth(float edgeHeight, float normalHeight, float boundsHeight, float measureWidth, float textSize) {
        mVerticalWordWidth = measureWidth;
        float topHeight = Math.abs(mMetricsTop);
        float ascentHeight = Math.abs(mMetricsAscent);
        int shor1 = DensityUtil.dp2px(1f);
        int shor2 = DensityUtil.dp2px(2f);
        int shor4 = DensityUtil.dp2px(4f);
        mFirstLineY = ascentHeight;
        mWordSupplementSpace = textSize*0.5f;
        if (mTopMetricsStyle == FontMetricsStyle.NORMAL && mBottomMetricsStyle == FontMetricsStyle.MIDDLE) {
            if (boundsHeight > normalHeight) {
                mFontHeight = boundsHeight;
                mVerticalWordWidth = mFontHeight;
                mWordSupplementSpace = 0;
            } else {
                mFontHeight = edgeHeight + shor4;
                mFirstLineY = ascentHeight + shor4;
                mVerticalWordWidth = mFontHeight;
                mWordSupplementSpace = 0;
            }
        } else if (mTopMetricsStyle == FontMetricsStyle.OVER_TURN && mBottomMetricsStyle==FontMetricsStyle.HUGE){
            mFontHeight = normalHeight;
            mVerticalWordWidth = mFontHeight;
            mWordSupplementSpace = 0;
        }else if (mTopMetricsStyle == FontMetricsStyle.HUGE && mBottomMetricsStyle==FontMetricsStyle.OVER_TURN){
            mFontHeight = normalHeight;
            mVerticalWordWidth = mFontHeight;
        }else if (mTopMetricsStyle == FontMetricsStyle.SAME && mBottomMetricsStyle==FontMetricsStyle.SAME){
            mFontHeight = edgeHeight;
            mVerticalWordWidth = mFontHeight;
        }else if (mTopMetricsStyle == FontMetricsStyle.OVER_TURN && mBottomMetricsStyle==FontMetricsStyle.OVER_TURN){
            mFontHeight = normalHeight;
        }else if (mTopMetricsStyle == FontMetricsStyle.MIDDLE && mBottomMetricsStyle==FontMetricsStyle.NORMAL){
            mFontHeight = edgeHeight;
            mFirstLineY = ascentHeight + shor2;
            mVerticalWordWidth = mFontHeight;
        }else if (mTopMetricsStyle == FontMetricsStyle.BIG && mBottomMetricsStyle==FontMetricsStyle.MIDDLE){
            mFontHeight = edgeHeight + shor4;
            mFirstLineY = ascentHeight + shor4;
            mVerticalWordWidth = mFontHeight;
            mWordSupplementSpace = 0;
        }else if (mTopMetricsStyle == FontMetricsStyle.MIDDLE && mBottomMetricsStyle==FontMetricsStyle.MIDDLE){
            mFontHeight = edgeHeight;
            mFirstLineY = ascentHeight + shor4;
            mVerticalWordWidth = mFontHeight;
            mWordSupplementSpace = 0;
        }else if (mTopMetricsStyle == FontMetricsStyle.NORMAL && mBottomMetricsStyle == FontMetricsStyle.HUGE) {
            mFontHeight = normalHeight;
        } else {
            mFontHeight = normalHeight;
        }
    }

    /**
     * 根据边距与正常值的差值，换算出新的样式
     * @param edgeHeight top或bottom的值
     * @param normalHeight ascent或descent的值
     */
    private FontMetricsStyle calculateMetricsStyle(float edgeHeight, float normalHeight) {
        edgeHeight = Math.abs(edgeHeight);
        normalHeight = Math.abs(normalHeight);
        if (edgeHeight < normalHeight) {
            return FontMetricsStyle.OVER_TURN;
        }
        if (normalHeight == edgeHeight) {
            return FontMetricsStyle.SAME;
        }
        float diff = edgeHeight - normalHeight;
        if (diff <= 0.4f) {
            return FontMetricsStyle.SAME;
        }
        if (diff > 30) {
            return FontMetricsStyle.HUGE;
        }
        if (diff > 16) {
            return FontMetricsStyle.BIG;
        }
        if (diff > 8) {
            return FontMetricsStyle.MIDDLE;
        }
        return FontMetricsStyle.NORMAL;
    }


    /**
     * Derives mFontHeight and mVerticalWordWidth from the paint's font metrics and the ink bounds
     * of one glyph.
     */
    private void calculateOld(){
        Rect bounds = new Rect();
        // getTextBounds gives the inked box relative to the baseline, so its top is negative and
        // height() is the ink height in whole pixels.
        mTextPaint.getTextBounds("测", 0, 1, bounds);
        // Android font metrics place top and ascent above the baseline as negative values, and
        // descent and bottom below it as positive ones. Top and bottom give the extreme extent,
        // ascent and descent the usual one.
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        mMetricsTop = metrics.top;
        mMetricsAscent = metrics.ascent;
        mMetricsDescent = metrics.descent;
        mMetricsBottom = metrics.bottom;
        mFontBounds = bounds;
        mBoundsWidth = bounds.width();
        mBoundsHeight = bounds.height();
        // top 与 ascent 几乎齐平时，使用 top/bottom 计算高度
        boolean showTopMetric = Math.abs(mMetricsTop) - Math.abs(mMetricsAscent) <= 0.4;
        // Example: top -40, ascent -39.8, descent 9, bottom 10 differ by 0.2, so v = 10 - (-40) =
        // 50. With top -44 and ascent -37 the difference is 7, so v = 9 - (-37) = 46 from ascent
        // and descent.
        float v = showTopMetric ? (mMetricsBottom - mMetricsTop) : (mMetricsDescent - mMetricsAscent);
        // Taking the larger of ink height and metric height means the line is never shorter than
        // the drawn glyph; e.g. a bounds height of 52 against v = 50 gives 52.
        if (bounds.height() > v) {
            mFontHeight = bounds.height();
        } else {
            mFontHeight = v;
        }
        // When top and ascent nearly coincide, each character gets a square cell of mFontHeight;
        // otherwise its width is the advance that measureText reports for "测".
        mVerticalWordWidth = showTopMetric ? mFontHeight : mTextPaint.measureText("测");
    }

    /**
     * Labels how the gap between top/bottom and ascent/descent compares, from flipped (OVER_TURN)
     * through equal (SAME) to large gaps; des holds a readable label for each.
     */
    public enum FontMetricsStyle{
        NORMAL("正常的样式"),
        OVER_TURN("ascent/descent翻转"),
        SAME("顶边齐平"),
        MIDDLE("中等差别"),
        BIG("较大差别"),
        HUGE("巨大差别");
        private String des;

        FontMetricsStyle(String des){
            this.des = des;
        }
    }

    /**
     * Pixel value fixed at construction by calculateOld.
     */
    public float getFontHeight() {
        return mFontHeight;
    }

    public float getWordSupplementSpace() {
        return mWordSupplementSpace;
    }

    public float getFirstLineY() {
        return mFirstLineY;
    }

    public float getVerticalWordWidth(){
        return mVerticalWordWidth;
    }
}
