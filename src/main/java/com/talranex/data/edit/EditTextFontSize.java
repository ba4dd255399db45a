/*
 * Measures the paint's metrics with one sample Chinese character and derives a font height, a
 * first-line baseline, a width for one character in vertical layout, and extra word spacing. The
 * constructor runs initFontMetrics for quick defaults. measureFontMetrics re-reads the paint,
 * classifies how far top exceeds ascent and bottom exceeds descent with classifyMetricsStyle, and
 * passes both spans to calculateFontLayout. Callers read the results through the getters and must
 * call measureFontMetrics again after the paint changes.
 */
package com.talranex.data.edit;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.talranex.uitils.DensityUtils;

import log.Logger;

public class EditTextFontSize {
    /**
     * Paint whose metrics are read; it is kept so measureFontMetrics can measure it again after
     * its size or typeface changes.
     */
    private TextPaint mTextPaint;

    /**
     * 度量信息
     */
    private Rect mFontBounds;
    /**
     * Raw FontMetrics values: top and ascent are negative (above the baseline), descent and bottom
     * positive, so the comparisons below use absolute values.
     */
    private float mMetricsTop;
    private float mMetricsAscent;
    private float mMetricsDescent;
    private float mMetricsBottom;

    /**
     * Width and height of the tight glyph bounds from getTextBounds.
     */
    private float mBoundsWidth;
    private float mBoundsHeight;

    /**
     * 测量度量样式
     */
    private FontMetricsStyle mTopMetricsStyle;
    /**
     * Gap between bottom and descent, classified with the same thresholds as the top gap.
     */
    private FontMetricsStyle mBottomMetricsStyle;

    /**
     * 字体高度 首行Y轴
     */
    private float mFontHeight;
    /**
     * Baseline offset of the first line from the top of the text box; |ascent| by default, with dp
     * padding added for some styles.
     */
    private float mFirstLineY;
    /**
     * Width of one character in vertical layout: the measured advance by default, the font height
     * in most styled cases.
     */
    private float mVerticalWordWidth;
    /**
     * Extra space after a word: half the text size by default, zero in several styled cases. It
     * stays 0 until measureFontMetrics runs, since initFontMetrics does not set it.
     */
    private float mWordSupplementSpace;

    /**
     * Derives defaults at once so the getters return usable values before measureFontMetrics is
     * called.
     */
    public EditTextFontSize(TextPaint textPaint) {
        mTextPaint = textPaint;
        initFontMetrics();
    }

    public float getFirstLineY() {
        return mFirstLineY;
    }

    public float getFontHeight() {
        return mFontHeight;
    }

    public float getVerticalWordWidth() {
        return mVerticalWordWidth;
    }

    public float getWordSupplementSpace() {
        return mWordSupplementSpace;
    }

    /**
     * 根据测量的度量样式和对应的字体度量参数、然后根据bounds进行例如偏移调整 然后计算处理获取字体高度
     *
     * @param edgeHeight   top 到 bottom 的高度
     * @param normalHeight ascent 到 descent 的高度
     * @param boundsHeight 测量出字体边框高度
     * @param measureWidth 测量出的文字宽度
     * @param textSize     笔的字体大小值
     */
    public final void calculateFontLayout(final float edgeHeight, final float normalHeight, final float boundsHeight, final float measureWidth, final float textSize) {

        // Defaults that the branches below may override: measured width, baseline at |ascent|,
        // spacing of half the text size.
        mVerticalWordWidth = measureWidth;

        float top = Math.abs(mMetricsTop);
        float ascent = Math.abs(mMetricsAscent);
        // Padding amounts converted from dp to pixels for the current screen density.
        float offset_1P = DensityUtils.dp2px(1.0F);
        float offset_2P = DensityUtils.dp2px(2.0F);
        float offset_4P = DensityUtils.dp2px(4.0F);

        mFirstLineY = ascent;
        mWordSupplementSpace = textSize * 0.5f;

        // Each branch matches one top/bottom style pair; any other pair, including null styles,
        // falls to the last else and keeps every default except the height.
        if (mTopMetricsStyle == FontMetricsStyle.NORMAL && mBottomMetricsStyle == FontMetricsStyle.MIDDLE) {
            //只有部分字体
            if (!(boundsHeight > normalHeight)) {
                mFontHeight = edgeHeight + offset_4P;
                mFirstLineY = ascent + offset_4P;
                mVerticalWordWidth = mFontHeight;
                mWordSupplementSpace = 0f;
            } else {
                // Glyph taller than ascent..descent: its bounds height becomes the font height and
                // the baseline stays at |ascent|.
                mFontHeight = boundsHeight;
                mVerticalWordWidth = mFontHeight;
                mWordSupplementSpace = 0f;
            }

        } else if (mTopMetricsStyle == FontMetricsStyle.OVER_TURN && mBottomMetricsStyle == FontMetricsStyle.HUGE) {
            mFontHeight = normalHeight;

            mVerticalWordWidth = mFontHeight;
            mWordSupplementSpace = 0f;
        } else if (mTopMetricsStyle == FontMetricsStyle.HUGE && mBottomMetricsStyle == FontMetricsStyle.OVER_TURN) {
            // Unlike the reversed pair above, this one keeps the default word spacing.
            mFontHeight = normalHeight;

            mVerticalWordWidth = mFontHeight;
        } else if (mTopMetricsStyle == FontMetricsStyle.SAME && mBottomMetricsStyle == FontMetricsStyle.SAME) {
            mFontHeight = edgeHeight;
            mVerticalWordWidth = mFontHeight;
        } else if (mTopMetricsStyle == FontMetricsStyle.OVER_TURN && mBottomMetricsStyle == FontMetricsStyle.OVER_TURN) {
            // Both edges fall inside ascent/descent: only the height changes, while width and
            // spacing keep their defaults.
            mFontHeight = normalHeight;
        } else if (mTopMetricsStyle == FontMetricsStyle.MIDDLE && mBottomMetricsStyle == FontMetricsStyle.NORMAL) {
            mFontHeight = edgeHeight;
            // Top gap of 8 to 16 with a normal bottom: full span as height, baseline pushed down
            // 2dp.
            mFirstLineY = ascent + offset_2P;
            mVerticalWordWidth = mFontHeight;
        } else if (mTopMetricsStyle == FontMetricsStyle.BIG && mBottomMetricsStyle == FontMetricsStyle.MIDDLE) {
            mFontHeight = edgeHeight + offset_4P;

            mFirstLineY = ascent + offset_4P;
            mVerticalWordWidth = mFontHeight;
            mWordSupplementSpace = 0f;
        } else if (mTopMetricsStyle == FontMetricsStyle.MIDDLE && mBottomMetricsStyle == FontMetricsStyle.MIDDLE) {
            // Unlike BIG/MIDDLE, the height is not padded here, but the baseline still moves down
            // 4dp.
            mFontHeight = edgeHeight;

            mFirstLineY = ascent + offset_4P;
            mVerticalWordWidth = mFontHeight;
            mWordSupplementSpace = 0f;
        } else if (mTopMetricsStyle == FontMetricsStyle.NORMAL && mBottomMetricsStyle == FontMetricsStyle.HUGE) {
            mFontHeight = normalHeight;

        } else {
            //否则就以ascent到descent的高度为字体高度
            mFontHeight = normalHeight;
        }

    }

    /**
     * 测量数据
     */
    public final void measureFontMetrics() {
        // Reads the paint's current state again, unlike the cached values from construction, so it
        // reflects later size or typeface changes.
        Rect bounds = new Rect();
        float measureWidth;
        float textSize;
        String testWord = "测";
        mTextPaint.getTextBounds(testWord, 0, testWord.length(), bounds);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mMetricsTop = fm.top;
        mMetricsAscent = fm.ascent;
        mMetricsDescent = fm.descent;
        mMetricsBottom = fm.bottom;

        mFontBounds = bounds;
        mBoundsWidth = bounds.width();
        mBoundsHeight = bounds.height();

        // The bottom style passes bottom and descent in the top and ascent parameter slots, so the
        // same thresholds measure the lower gap.
        mTopMetricsStyle = classifyMetricsStyle(mMetricsTop, mMetricsAscent);
        mBottomMetricsStyle = classifyMetricsStyle(mMetricsBottom, mMetricsDescent);

        //相对差值
        float relativeDiff1 = Math.abs(mMetricsBottom - mMetricsTop);
        // relativeDiff1 is the top..bottom span (edgeHeight) and relativeDiff2 the ascent..descent
        // span (normalHeight); both are positive.
        float relativeDiff2 = Math.abs(mMetricsDescent - mMetricsAscent);

        measureWidth = mTextPaint.measureText(testWord);
        textSize = mTextPaint.getTextSize();

        Logger.d("测量字体相关数据: \nMetricsTop=%f MetricsAscent=%f MetricsDescent=%f MetricsBottom=%f \n" +
                        "bounds.left=%d bounds.right=%d bounds.top=%d bounds.bottom=%d \n" +
                        "measureWidth=%f textSize=%f",
                mMetricsTop, mMetricsAscent, mMetricsDescent, mMetricsBottom,
                bounds.left, bounds.right, bounds.top, bounds.bottom,
                measureWidth, textSize);

        // Only this path sets the style fields; before it runs they are null and
        // calculateFontLayout would take its final else.
        calculateFontLayout(relativeDiff1, relativeDiff2, mBoundsHeight, measureWidth, textSize);

    }

    /**
     * 根据度量顶端 和 ascent 顶端差值划分不同的样式
     *
     * @param metricsTop
     * @param metricsAscent
     * @return
     */
    public final FontMetricsStyle classifyMetricsStyle(float metricsTop, float metricsAscent) {
        FontMetricsStyle metricsStyle = FontMetricsStyle.NORMAL;
        float f_top = Math.abs(metricsTop);
        float f_ascent = Math.abs(metricsAscent);

        // Checks run in order: top smaller than ascent is OVER_TURN, a gap up to 0.4 is SAME, over
        // 30 HUGE, over 16 BIG, over 8 MIDDLE, and a gap above 0.4 up to 8 stays NORMAL. Example:
        // top -40 and ascent -28 give a gap of 12, so MIDDLE.
        if (f_top < f_ascent) {
            metricsStyle = FontMetricsStyle.OVER_TURN;
        } else if (f_ascent == f_top) {
            metricsStyle = FontMetricsStyle.SAME;
        } else if (f_top - f_ascent <= 0.4f) {//差值不超过0.4 视为零差异
            metricsStyle = FontMetricsStyle.SAME;
        } else if (f_top - f_ascent > 30f) {
            metricsStyle = FontMetricsStyle.HUGE;
        } else if (f_top - f_ascent > 16f) {
            metricsStyle = FontMetricsStyle.BIG;
        } else if (f_top - f_ascent > 8f) {
            metricsStyle = FontMetricsStyle.MIDDLE;
        }
        return metricsStyle;
    }

    /**
     * 默认度量参数初始化
     */
    public final void initFontMetrics() {
        Rect bounds = new Rect();
        String testWord = "测";
        mTextPaint.getTextBounds(testWord, 0, testWord.length(), bounds);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mMetricsTop = fm.top;
        mMetricsAscent = fm.ascent;
        mMetricsDescent = fm.descent;
        mMetricsBottom = fm.bottom;

        mFontBounds = bounds;
        mBoundsWidth = bounds.width();
        mBoundsHeight = bounds.height();

        // Uses the signed difference, so, unlike classifyMetricsStyle, a top smaller than ascent
        // also counts as same here.
        boolean isSame = Math.abs(mMetricsTop) - Math.abs(mMetricsAscent) <= 0.4;

        // Same top: use the full top..bottom span; otherwise ascent..descent.
        float metricsHeight = isSame ? (mMetricsBottom - mMetricsTop) : (mMetricsDescent - mMetricsAscent);

        // The taller of the glyph bounds and the chosen span wins; for example bounds 30 against a
        // span of 28 gives 30.
        if (bounds.height() > metricsHeight) {
            mFontHeight = bounds.height();
        } else {
            mFontHeight = metricsHeight;
        }

        float measureWidth;
        // Same-top fonts get square cells in vertical layout; other fonts use the measured advance
        // of the test character.
        if (isSame) {
            mVerticalWordWidth = mFontHeight;
        } else {
            measureWidth = mTextPaint.measureText(testWord);
            mVerticalWordWidth = measureWidth;
        }


    }


    /**
     * Gap classes returned by classifyMetricsStyle; des holds a readable label, and getAllStyles
     * returns a new array in declared order.
     */
    public enum FontMetricsStyle {
        NORMAL("正常的样式"),
        OVER_TURN("ascent/descent翻转"),
        SAME("顶边齐平"),
        MIDDLE("中等差别"),
        BIG("较大差别"),
        HUGE("巨大差别");
        private String des;


        FontMetricsStyle(String des) {
            this.des = des;
        }

        public static FontMetricsStyle[] getAllStyles() {
            return new FontMetricsStyle[]{
                    NORMAL,
                    OVER_TURN,
                    SAME,
                    MIDDLE,
                    BIG,
                    HUGE
            };
        }
    }
}
