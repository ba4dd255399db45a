/*
 * Draws the print-area marker frames over the paper as two child views whose background drawables
 * are picked by the paper's direction. initPaperInfoAndSize sizes this view like the paper, sizes
 * each frame to the print area plus a one-dp border on each side, positions both frames and
 * decides which are shown. The handle methods then resize this view within the stored bounds and
 * resize both frames so the gap between view and frame set at init stays the same.
 */
package com.galnotra.android.edit.ui.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talranex.app.common.R;
import com.talranex.data.edit.PrintLayoutGenerateInfo;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.zhprint.manager.ViewContentManager;

/**
 * 打印区域标记线布局
 *
 */
public class EditPaperLineLayout extends RelativeLayout {

    private Context mContext;

    //设置到的纸张边框数据存储
    private float mPaperViewWidth;
    private float mPaperViewHeight;

    //纸张可调整的最小、最大长度
    private float mPaperMinLength;
    /**
     * Bounds for getEffectiveWidth, used for both width and height; they are zero until
     * initPaperInfoAndSize sets them.
     */
    private float mPaperMaxLength;

    //打印标记框的宽度
    private float mLineHeight;

    //打印标记框的大小布局
    private View mPrintHorizontalLineLayout;
    private View mPrintVerticalLineLayout;

    //打印标记框的外包容器大小
    private float mLineLayoutHeight;
    /**
     * Print size plus two borders, for example print width 180 with a 3 px border gives 186.
     */
    private float mLineLayoutWidth;


    private float mLineAndViewWidthDiff;
    /**
     * View size minus frame size at init, for example paper width 200 and frame 186 give 14;
     * resizes keep this gap.
     */
    private float mLineAndViewHeightDiff;


    public EditPaperLineLayout(Context context) {
        this(context, null);
    }

    public EditPaperLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 将长度限制在最小与最大长度之间
     */
    private float getEffectiveWidth(float newWidth) {
        // With min 100 and max 300, 50 gives 100, 350 gives 300 and 150 stays 150.
        return newWidth <= mPaperMinLength ?
                mPaperMinLength : (newWidth >= mPaperMaxLength ?
                mPaperMaxLength : newWidth);

    }

    private void init() {

        // Lets the frames draw past this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);

        mLineHeight = DensityUtils.dp2px(1.0F);

        mPrintHorizontalLineLayout = new View(mContext);
        mPrintVerticalLineLayout = new View(mContext);

        addView(mPrintHorizontalLineLayout);
        addView(mPrintVerticalLineLayout);
    }


    /**
     * 高度发生变化时，重新设置布局和标记框的大小
     */
    public void handleHeightIncrease(float heightInc) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Height is the minimum plus heightInc, then clamped; unlike the paper layout, the sum is
        // not truncated before clamping.
        float newInc = getEffectiveWidth(FloatMath.add(mPaperMinLength, heightInc));
        params.height = (int) newInc;
        setLayoutParams(params);
        requestLayout();
        invalidate();

        //调整标记框的宽高等信息
        float printH = FloatMath.subtract(newInc, mLineAndViewHeightDiff);

        // Expects the frames to have layout params already; addView in init supplies default ones,
        // and initPaperInfoAndSize replaces them for any frame it shows.
        ViewGroup.LayoutParams lp = mPrintHorizontalLineLayout.getLayoutParams();
        lp.height = (int) printH;
        mPrintHorizontalLineLayout.setLayoutParams(lp);
        mPrintHorizontalLineLayout.requestLayout();
        mPrintHorizontalLineLayout.invalidate();

        ViewGroup.LayoutParams lp2 = mPrintVerticalLineLayout.getLayoutParams();
        lp2.height = (int) printH;
        mPrintVerticalLineLayout.setLayoutParams(lp2);
        mPrintVerticalLineLayout.requestLayout();
        mPrintVerticalLineLayout.invalidate();


    }

    public void handleWidthIncrease(float widthInc) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Same rule as for height: the minimum plus widthInc, clamped to the stored bounds.
        float newInc = getEffectiveWidth(FloatMath.add(mPaperMinLength, widthInc));
        params.width = (int) newInc;
        setLayoutParams(params);
        requestLayout();
        invalidate();

        //调整标记框的宽高等信息
        float printW = FloatMath.subtract(newInc, mLineAndViewWidthDiff);
        ViewGroup.LayoutParams lp = mPrintHorizontalLineLayout.getLayoutParams();
        lp.width = (int) printW;
        mPrintHorizontalLineLayout.setLayoutParams(lp);
        mPrintHorizontalLineLayout.requestLayout();
        mPrintHorizontalLineLayout.invalidate();

        ViewGroup.LayoutParams lp2 = mPrintVerticalLineLayout.getLayoutParams();
        lp2.width = (int) printW;
        mPrintVerticalLineLayout.setLayoutParams(lp2);
        mPrintVerticalLineLayout.requestLayout();
        mPrintVerticalLineLayout.invalidate();

    }


    public void initPaperInfoAndSize(PaperInfo paperInfo, float paperViewWidth, float paperViewHeight, float mPaperMinLength, float mPaperMaxLength) {
        this.mPaperViewWidth = paperViewWidth;
        this.mPaperViewHeight = paperViewHeight;
        //最小、最大长度
        this.mPaperMinLength = mPaperMinLength;
        this.mPaperMaxLength = mPaperMaxLength;

        //编辑视图容器框
        setLayoutParams(new RelativeLayout.LayoutParams((int) paperViewWidth, (int) paperViewHeight));

        // The two drawables swap between the frames when the paper is not horizontal.
        if (paperInfo.isHorizontalDirection()) {
            mPrintHorizontalLineLayout.setBackgroundResource(R.drawable.bg_print_area_only_horizontal);
            mPrintVerticalLineLayout.setBackgroundResource(R.drawable.bg_print_area_only_vertical);
        } else {
            mPrintHorizontalLineLayout.setBackgroundResource(R.drawable.bg_print_area_only_vertical);
            mPrintVerticalLineLayout.setBackgroundResource(R.drawable.bg_print_area_only_horizontal);
        }

        ViewContentManager manager = ViewContentManager.getInstance(mContext);
        //生成打印区域布局信息
        PrintLayoutGenerateInfo printLayoutGenerateInfo = manager.generatePrintLayoutInfo(paperInfo);

        // Each frame wraps the print area with one border width on every side, hence the doubled
        // border.
        mLineLayoutWidth = FloatMath.add(printLayoutGenerateInfo.getPrintW(), FloatMath.multiply(mLineHeight, 2.0F));
        mLineLayoutHeight = FloatMath.add(printLayoutGenerateInfo.getPrintH(), FloatMath.multiply(mLineHeight, 2.0F));

        mLineAndViewWidthDiff = FloatMath.subtract(mPaperViewWidth, mLineLayoutWidth);
        mLineAndViewHeightDiff = FloatMath.subtract(mPaperViewHeight, mLineLayoutHeight);

        //标记
        if (paperInfo.isCanShowPintLine()) {
            if (paperInfo.isEntryFormArtBoard()) {
                mPrintHorizontalLineLayout.setVisibility(GONE);
            } else {
                mPrintHorizontalLineLayout.setVisibility(VISIBLE);
                // New params size the frame to the wrapped print area, and setX and setY place it
                // at the generated line position.
                mPrintHorizontalLineLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) mLineLayoutWidth, (int) mLineLayoutHeight));
                mPrintHorizontalLineLayout.setX(printLayoutGenerateInfo.getPrintLineX());
                mPrintHorizontalLineLayout.setY(printLayoutGenerateInfo.getPrintLineY());
            }
        } else {
            mPrintHorizontalLineLayout.setVisibility(GONE);
        }
        // The vertical-slot frame depends only on the generated layout info, not on the paper's
        // line flags.
        if (printLayoutGenerateInfo.isNeedShowVerticalLine()) {
            mPrintVerticalLineLayout.setVisibility(VISIBLE);
            mPrintVerticalLineLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) mLineLayoutWidth, (int) mLineLayoutHeight));
            mPrintVerticalLineLayout.setX(printLayoutGenerateInfo.getPrintLineX());
            mPrintVerticalLineLayout.setY(printLayoutGenerateInfo.getPrintLineY());
        } else {
            mPrintVerticalLineLayout.setVisibility(GONE);
        }
    }

}
