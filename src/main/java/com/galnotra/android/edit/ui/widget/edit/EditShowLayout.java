/*
 * Lays out the label editing area: a horizontal ruler along the top, a vertical ruler down the
 * left, and the paper view with its print-range guide view at the same position. initPaperInfo
 * must run first. It converts the paper's continuous minimum and maximum print lengths through the
 * shared EditLayoutCalculator, sets up both rulers and both paper views, places them, and sets
 * this layout's size. After that, handleWidthIncrease and handleHeightIncrease resize this layout
 * within the converted min–max range and pass the increase on to the matching ruler and both paper
 * views.
 */
package com.galnotra.android.edit.ui.widget.edit;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talranex.uitils.FloatMath;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.widget.ruler.RulerView;


/**
 * 用来显示图层---真是打印区的布局
 */

public class EditShowLayout extends RelativeLayout {

    /**
     * Kept so that init(), which runs inside the constructor, can create the child views with this
     * same context.
     */
    private Context mContext;

    /**
     * 真实的纸张长度 - 最小值
     */
    private float mRealTempMinLength;

    /**
     * 真实的纸张长度 - 最大值
     */
    private float mRealTempMaxLength;

    /**
     * 真实的标签纸宽度
     */
    private float mRealTempWidth;

    /**
     * 真实的标签纸高度
     */
    private float mRealTempHeight;

    /**
     * 主要计算类
     */
    private EditLayoutCalculator mLayoutCalculator;

    /**
     * 代表水平方向的标尺
     */
    private RulerView mRulerH;

    /**
     * 代表垂直方向的标尺
     */
    private RulerView mRulerV;

    /**
     * 代表纸张
     */
    private EditPaperLayout mPaperLayout;

    /**
     * 代表纸张辅助线---打印范围
     */
    private EditPaperLineLayout mPaperLineLayout;

    /**
     * 纸张位置
     */
    private float mPaperX;
    /**
     * Top-left position shared by the paper view and the guide view; set in initPaperInfo.
     */
    private float mPaperY;

    public EditShowLayout(Context context) {
        this(context, null);
    }

    public EditShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        init();
    }

    /**
     * 初始化一些数据
     */
    private void init() {

        /**
         * 该布局允许子类超出自身布局的范围去绘制，绘制的部分不会影响到父布局的内容（完全超出则不显示）
         */
        setClipChildren(false);
        // 该属性可以让当前布局在填内充区域进行绘制（设置padding后，默认是不允许在填内充区域绘制的） 具体看View.onDraw()方法内部
        setClipToPadding(false);

        // 计算类
        mLayoutCalculator = EditLayoutCalculator.getInstance();

        // 两个标尺区
        mRulerH = new RulerView(mContext);
        mRulerV = new RulerView(mContext);

        // 纸张
        mPaperLayout = new EditPaperLayout(mContext);

        // 打印范围辅助线
        mPaperLineLayout = new EditPaperLineLayout(mContext);

        // Children are drawn in the order they are added, so the print-range guide is drawn over
        // the paper, and both are drawn above the rulers.
        addView(mRulerH);
        addView(mRulerV);
        addView(mPaperLayout);
        addView(mPaperLineLayout);
    }


    /**
     * 根据纸张信息，初始化各个必要的数据
     */
    public void initPaperInfo(PaperInfo paperInfo) {
        // 纸张最小打印长度
        float minRemaining = paperInfo.getContinuousMinPrintLength();
        // 纸张最大打印长度
        float maxRemaining = paperInfo.getContinuousMaxPrintLength();
        // The min and max are stored in converted units, and getEffectiveWidth clamps resized
        // dimensions to this range; the rulers below receive the unconverted values instead.
        mRealTempMinLength = mLayoutCalculator.calculatorLengthFormMM(minRemaining);
        mRealTempMaxLength = mLayoutCalculator.calculatorLengthFormMM(maxRemaining);

        // 获取计算好的纸张宽高
        mRealTempWidth = mLayoutCalculator.getRealTempWidth();
        mRealTempHeight = mLayoutCalculator.getRealTempHeight();

        // 标尺初始化
        mRulerH.initRuler(minRemaining, maxRemaining, 1);
        mRulerV.initRuler(minRemaining, maxRemaining, 2);

        // 标尺和纸张和视图之间的间隔
        float rulerVerticalWidth = mLayoutCalculator.getRulerVerticalWidth();
        float rulerHorizontalHeight = mLayoutCalculator.getRulerHorizontalHeight();
        // Each ruler is offset by the other's thickness so the two do not overlap in the corner.
        mRulerH.setX(rulerVerticalWidth);
        mRulerH.setY(0);
        mRulerV.setX(0);
        mRulerV.setY(rulerHorizontalHeight);

        // 标签纸尺寸初始化
        mPaperLayout.initPaperInfoAndSize(paperInfo, mRealTempWidth, mRealTempHeight, mRealTempMinLength, mRealTempMaxLength);
        mPaperLineLayout.initPaperInfoAndSize(paperInfo, mRealTempWidth, mRealTempHeight, mRealTempMinLength, mRealTempMaxLength);
        float paperStartPadding = mLayoutCalculator.getRulerStartPadding();
        // The paper origin sits past both rulers plus the start padding. For example, a vertical
        // ruler 40 wide, a horizontal ruler 30 high and padding 10 give (50, 40).
        mPaperX = rulerVerticalWidth + paperStartPadding;
        mPaperY = rulerHorizontalHeight + paperStartPadding;
        mPaperLayout.setX(mPaperX);
        mPaperLayout.setY(mPaperY);
        // The guide gets the same size inputs and position as the paper so its lines stay aligned
        // with it.
        mPaperLineLayout.setX(mPaperX);
        mPaperLineLayout.setY(mPaperY);

        // ShowLayout长宽初始化
        setLayoutParams(new RelativeLayout.LayoutParams((int) mLayoutCalculator.getShowLayoutWidth(), (int) mLayoutCalculator.getShowLayoutHeight()));
    }

    /**
     * 设置标尺的显示隐藏
     *
     * @param visibility true：显示；false:隐藏
     */
    public void setRulerVisible(boolean visibility) {
        // GONE takes the rulers out of measuring and layout as well as out of drawing.
        mRulerH.setVisibility(visibility ? VISIBLE : GONE);
        mRulerV.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Clamps a length into [mRealTempMinLength, mRealTempMaxLength], and a value equal to a bound
     * returns that bound. The min check runs first, so min wins if it ever exceeds max.
     */
    private float getEffectiveWidth(float effectiveWidth) {
        if (effectiveWidth <= mRealTempMinLength) {
            effectiveWidth = mRealTempMinLength;
        } else if (effectiveWidth >= mRealTempMaxLength) {
            effectiveWidth = mRealTempMaxLength;
        }
        return effectiveWidth;
    }

    /**
     * 处理宽度增加
     *
     * @param increase 增加值
     */
    public void handleWidthIncrease(float increase) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // The new width is the minimum length plus the increase, clamped and then truncated to
        // int. With min 300 and max 600, an increase of 50 gives 350, 400 gives 600, and -20 gives
        // 300. This needs layout params to exist already, which initPaperInfo provides.
        params.width = (int) getEffectiveWidth(FloatMath.add(mRealTempMinLength, increase));
        setLayoutParams(params);
        // The children receive the raw increase, not the clamped width.
        mRulerH.handleWidthIncrease(increase);
        mPaperLayout.handleWidthIncrease(increase);
        mPaperLineLayout.handleWidthIncrease(increase);
    }

    /**
     * 处理高度增加
     *
     * @param increase 增加值
     */
    public void handleHeightIncrease(float increase) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // The height uses the same base and clamp as the width: mRealTempMinLength passed through
        // getEffectiveWidth.
        params.height = (int) getEffectiveWidth(FloatMath.add(mRealTempMinLength, increase));
        setLayoutParams(params);
        mRulerV.handleHeightIncrease(increase);
        mPaperLayout.handleHeightIncrease(increase);
        mPaperLineLayout.handleHeightIncrease(increase);
    }

    /**
     * 该方法是根据增量计算出该增量所占的标尺长度
     *
     * @param increase 增量
     */
    public Pair<Float, Integer> calculateWidthByRuler(float increase) {
        // Width conversions go through the horizontal ruler and height conversions through the
        // vertical one.
        return mRulerH.calculateRulerIncrement(increase);
    }

    /**
     * 该方法是根据增量计算出该增量所占的标尺长度
     *
     * @param increase 增量
     */
    public Pair<Float, Integer> calculateHeightByRuler(float increase) {
        return mRulerV.calculateRulerIncrement(increase);
    }

    /**
     * 计算水平标尺所占像素长度对应标签尺寸
     * @param formSize 标尺上所占像素长度
     * @return 标签尺寸
     */
    public float calculateRulerHFormSize(float formSize){
        return mRulerH.calculateRulerFormSize(formSize);
    }

    /**
     * 计算垂直标尺所占像素长度对应标签尺寸
     * @param formSize 标尺上所占像素长度
     * @return 标签尺寸
     */
    public float calculateRulerVFormSize(float formSize){
        return mRulerV.calculateRulerFormSize(formSize);
    }


    /**
     * 真实标签纸最小长度
     */
    public float getRealTempMinLength() {
        return mRealTempMinLength;
    }

    /**
     * 真实标签纸最大长度
     */
    public float getRealTempMaxLength() {
        return mRealTempMaxLength;
    }

    public float getPaperWidth() {
        return mRealTempWidth;
    }

    public float getPaperHeight() {
        return mRealTempHeight;
    }

    public EditPaperLayout getPaperLayout() {
        return mPaperLayout;
    }

    public float getPaperX() {
        return mPaperX;
    }

    public float getPaperY() {
        return mPaperY;
    }
}
