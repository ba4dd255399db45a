/*
 * Computes the pixel sizes for an editor that shows a template whose width and height are given in
 * millimetres. It works out the two rulers along its edges, the combined display area and the
 * scale that fits it to the screen width, and the side of a square main layout. One shared
 * instance reads the display metrics once at construction. calculator fills every layout field,
 * and the getters return zeros until it has run. The two height setters feed getLengthDiff, which
 * compares the free edit height with the main layout side.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.util.Pair;
import android.util.TypedValue;

import com.galnotra.android.base_lib.util.AppContextUtil;
import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.base_lib.util.SizeUtils;

public class EditLayoutCalculator {

    /**
     * Pixels in one millimetre, cached once and multiplied by calculatorLengthFormMM.
     */
    private float mmToPx1;
    /**
     * Created lazily by getInstance under a class lock.
     */
    private static EditLayoutCalculator instance;
    private int mPhoneWidth;
    private float mPaddingLeftAndRight;
    private float mPaddingTopAndBottom;
    private Paint mRulerTextPaint;
    private float mRulerLineTextSpace;
    private float mRulerLineMinLength;
    private float mRulerLineMaxLength;

    /**
     * Whole-millimetre ruler lengths, rounded up from the template size and stored as float.
     */
    private float mRulerHorizontalCount;
    private float mRulerVerticalCount;
    private float mRulerMaxCountWeight;
    private float mRulerHorizontalWidth;
    private float mRulerHorizontalHeight;
    private float mRulerVerticalWidth;
    private float mRulerVerticalHeight;

    /**
     * Template width and height in pixels after rounding each side up to whole millimetres.
     */
    private float mRealTempWidth;
    private float mRealTempHeight;
    private float mShowLayoutWidth;
    private float mShowLayoutHeight;
    private float mRulerStartPadding;

    private float mShowLayoutScale;
    private float mMainLayoutLength;
    private int mEditLayoutHeight;
    private int mActionLayoutHeight;
    private EditLayoutCalculator() {

        init();
    }

    /**
     * The first call runs init, which calls AppContextUtil.getContext() through mmToPx.
     */
    public static EditLayoutCalculator getInstance() {
        if (instance == null) {
            synchronized (EditLayoutCalculator.class) {
                if (instance == null) {
                    instance = new EditLayoutCalculator();
                }
            }
        }
        return instance;
    }

    private void init() {
        mmToPx1 = mmToPx(1);
        // Width comes from system resources, while mmToPx uses the app context's metrics; this
        // width is what mShowLayoutScale fits into.
        mPhoneWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        mPaddingLeftAndRight = SizeUtils.dp2px(4);
        mPaddingTopAndBottom = SizeUtils.dp2px(10);

        mRulerTextPaint = new Paint();
        mRulerTextPaint.setAntiAlias(true);
        mRulerTextPaint.setTextSize(SizeUtils.sp2px(12));
        mRulerLineTextSpace = SizeUtils.dp2px(5);
        mRulerLineMaxLength = SizeUtils.dp2px(12);
        mRulerLineMinLength = SizeUtils.dp2px(5);
    }

    private float mmToPx(float mm) {

        // TypedValue computes mm * xdpi / 25.4, so an xdpi of 254 makes 1 mm equal to 10 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, AppContextUtil.getContext().getResources().getDisplayMetrics());
    }

    /**
     * The order matters. calculatorShowLayout reads the ruler sizes set by the first step, and
     * calculatorMainLayout reads mRealTempWidth and mRealTempHeight.
     */
    public void calculator(float tempWidth, float tempHeight) {
        calculatorRulerLayout(tempWidth, tempHeight);
        calculatorShowLayout();
        calculatorMainLayout(tempWidth, tempHeight);
    }

    private void calculatorRulerLayout(float tempWidth, float tempHeight) {
        // For a width of 50.3 mm, the count becomes 51 and the real width becomes 51 * mmToPx1.
        Pair<Integer, Float> horizontalPair = calculatorRulerLayoutLength(tempWidth);
        mRulerHorizontalCount = horizontalPair.first;
        mRealTempWidth = horizontalPair.second;
        Pair<Integer, Float> verticalPair = calculatorRulerLayoutLength(tempHeight);
        mRulerVerticalCount = verticalPair.first;
        mRealTempHeight = verticalPair.second;

        float maxSizeFont = calculatorMaxSizeFont(tempWidth, tempHeight);

        //文字高度在竖向+ 竖线 + 线文间距，在横向+文字宽度
        mRulerMaxCountWeight = maxSizeFont;
        // Each ruler's length is the template side plus one label size; half of that label size is
        // stored as mRulerStartPadding.
        mRulerHorizontalWidth = (mRealTempWidth + maxSizeFont);
        // Ruler thickness is the longest tick, plus the label size, plus the tick-to-text gap; the
        // vertical ruler uses the same value for its width.
        mRulerHorizontalHeight = (mRulerLineMaxLength + maxSizeFont + mRulerLineTextSpace);
        mRulerVerticalWidth = (mRulerLineMaxLength + maxSizeFont + mRulerLineTextSpace);
        mRulerVerticalHeight = (mRealTempHeight + maxSizeFont);

        mRulerStartPadding = MathUtils.divide(maxSizeFont, 2);
    }

    private Pair<Integer, Float> calculatorRulerLayoutLength(float size) {

        // Rounds a fractional size up and keeps a whole one, so 50.3 becomes 51 and 50.0 stays 50.
        int lengthMM = size % 1 != 0 ? (int) Math.ceil(size) : (int) size;
        float length = calculatorLengthFormMM(lengthMM);
        return new Pair<>(lengthMM, length);
    }

    public float calculatorLengthFormMM(int mm) {
        return calculatorLengthFormMM(Integer.valueOf(mm).floatValue());
    }

    public float calculatorLengthFormMM(float mm) {
        //毫米转像素
        return MathUtils.multiply(mmToPx1, mm, 4);
    }

    private float calculatorMaxSizeFont(float tempWidth, float tempHeight) {
        // Floors both sides and measures the larger one as text. String.valueOf on a double yields
        // text such as "120.0", so the measured width includes ".0".
        double w = Math.floor(Float.valueOf(tempWidth).doubleValue());
        double h = Math.floor(Float.valueOf(tempHeight).doubleValue());
        double rulerMaxSize = Math.max(w, h);
        return getRulerMaxTextFontSize(rulerMaxSize);
    }

    private float getRulerMaxTextFontSize(double rulerMaxSize) {
        //取字符串最大的宽、高
        float width = mRulerTextPaint.measureText(String.valueOf(rulerMaxSize));
        Paint.FontMetrics fm = mRulerTextPaint.getFontMetrics();
        // Glyph height runs from the font's top to its descent, rounded up. The larger of width
        // and height gives one square label size used on both rulers.
        float height = Double.valueOf(Math.ceil(fm.descent - fm.top)).floatValue();
        return Math.max(width, height);

    }

    private void calculatorShowLayout() {

        // The padding is added once to each total and affects only the scale, not the stored sizes
        // below.
        float showLayoutWidth = MathUtils.sum(mRulerHorizontalWidth, mRulerVerticalWidth, mPaddingLeftAndRight);
        float showLayoutHeight = MathUtils.sum(mRulerVerticalHeight, mRulerHorizontalHeight, mPaddingTopAndBottom);
        // Both scales divide the phone width, so the area is fitted into a square of screen width.
        // For example, 900 by 1200 px on a 1080 px screen gives 1.2 and 0.9, and the minimum, 0.9,
        // is chosen.
        float scaleWidth = MathUtils.divide(mPhoneWidth, showLayoutWidth, 4);
        float scaleHeight = MathUtils.divide(mPhoneWidth, showLayoutHeight, 4);
        mShowLayoutScale = Math.min(scaleWidth, scaleHeight);         //计算得到缩放比例
        mShowLayoutWidth = (MathUtils.add(mRulerHorizontalWidth, mRulerVerticalWidth));
        mShowLayoutHeight = (MathUtils.add(mRulerHorizontalHeight, mRulerVerticalHeight));
    }


    private void calculatorMainLayout(float tempWidth, float tempHeight) {

        // The millimetre edge picks the margin, while the pixel edge, rounded up to whole
        // millimetres, is what gets added to it.
        float tempMaxEdge = Math.max(tempWidth, tempHeight);
        float realTempMaxEdge = Math.max(mRealTempWidth, mRealTempHeight);
        mMainLayoutLength = MathUtils.add(getMainLayoutMarginsByMaxEdge(tempMaxEdge), realTempMaxEdge);

    }

    private float getMainLayoutMarginsByMaxEdge(float tempMaxEdge) {
        float margin;
        // Up to 300 mm the margin is 300 minus the edge, but at least 40 mm: an edge of 100 gives
        // 200 mm and an edge of 280 gives 40 mm. Below 500 mm the margin is 40 mm, and from 500 mm
        // it is 10 mm.
        if (tempMaxEdge <= 300) {
            margin = Math.max(MathUtils.subtract(300f, tempMaxEdge), 40);
            margin = mmToPx(margin);
            return margin;
        } else if (tempMaxEdge < 500) {
            margin = mmToPx(40);
        } else {
            margin = mmToPx(10);
        }
        return margin;
    }

    public float getMmToPx1() {
        return mmToPx1;
    }

    public int getPhoneWidth() {
        return mPhoneWidth;
    }

    public float getPaddingLeftAndRight() {
        return mPaddingLeftAndRight;
    }

    public float getPaddingTopAndBottom() {
        return mPaddingTopAndBottom;
    }

    public Paint getRulerTextPaint() {
        return mRulerTextPaint;
    }

    public float getRulerLineTextSpace() {
        return mRulerLineTextSpace;
    }

    public float getRulerLineMaxLength() {
        return mRulerLineMaxLength;
    }

    public float getRulerLineMinLength() {
        return mRulerLineMinLength;
    }

    public float getRulerHorizontalCount() {
        return mRulerHorizontalCount;
    }

    public float getRulerVerticalCount() {
        return mRulerVerticalCount;
    }

    public float getRulerMaxCountWeight() {
        return mRulerMaxCountWeight;
    }

    public float getRulerHorizontalWidth() {
        return mRulerHorizontalWidth;
    }

    public float getRulerHorizontalHeight() {
        return mRulerHorizontalHeight;
    }

    public float getRulerVerticalWidth() {
        return mRulerVerticalWidth;
    }

    public float getRulerVerticalHeight() {
        return mRulerVerticalHeight;
    }

    public float getRulerStartPadding() {
        return mRulerStartPadding;
    }

    public float getRealTempWidth() {
        return mRealTempWidth;
    }

    public float getRealTempHeight() {
        return mRealTempHeight;
    }

    public float getShowLayoutWidth() {
        return mShowLayoutWidth;
    }

    public float getShowLayoutHeight() {
        return mShowLayoutHeight;
    }


    public float getShowLayoutScale() {
        return mShowLayoutScale;
    }

    public float getMainLayoutLength() {
        return mMainLayoutLength;
    }

    public void setEditLayoutHeight(int editLayoutHeight) {
        mEditLayoutHeight = editLayoutHeight;
    }

    public void setActionLayoutHeight(int actionLayoutHeight) {
        mActionLayoutHeight = actionLayoutHeight;
    }

    /** The height left for the edit area (edit layout less the action bar) less the main layout's side. */
    public float getLengthDiff() {
        // Both heights are 0 until their setters run, so before that the result is minus
        // mMainLayoutLength. A negative result means the main layout side is longer than the free
        // height.
        return mEditLayoutHeight - mActionLayoutHeight - mMainLayoutLength;
    }
}
