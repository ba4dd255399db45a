/*
 * Draws a sheet of paper in the editor and keeps a child print-area layout inside it.
 * initPaperInfoAndSize must run first. It sizes this view and sets the background, either an image
 * from the paper's first background entry rotated by the output direction or a fixed drawable. It
 * also stores the print-area rectangle and the gap between paper size and print size.
 * handleHeightIncrease and handleWidthIncrease then resize the paper within the stored minimum and
 * maximum, resize the print layout so that gap stays the same, and report both sizes to an
 * optional listener.
 */
package com.galnotra.android.edit.ui.widget.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.edit.PrintLayoutGenerateInfo;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import log.Logger;

/**
 * 自定义打印纸带边框
 *
 */
public class EditPaperLayout extends RelativeLayout {

    private Context mContext;

    //设置到的纸张边框数据存储
    private float mPaperViewWidth;
    /**
     * Paper view size given to initPaperInfoAndSize and applied as this view's layout params
     * there.
     */
    private float mPaperViewHeight;
    //纸张可调整的最小、最大长度
    private float mPaperMinLength;
    /**
     * Bounds that getEffectiveWidth applies to both width and height changes; they are zero until
     * initPaperInfoAndSize sets them.
     */
    private float mPaperMaxLength;


    //打印区域的位置和大小
    private float mPrintX;
    private float mPrintY;
    private float mPrintWidth;
    /**
     * Print area position and size as generated at init; the handle methods resize the print
     * layout without touching these, so the getters return the init values.
     */
    private float mPrintHeight;


    /**
     * Created in init and added as the only child here; initPaperInfoAndSize sizes it and moves it
     * to (mPrintX, mPrintY).
     */
    private EditPrintLayout mPrintLayout;


    private onHeightIncreaseListener mHeightIncreaseListener;
    private onWidthIncreaseListener mWidthIncreaseListener;
    //纸张视图与打印区域的宽高差
    private float mPrintViewHeightDiff;
    /**
     * Paper size minus print size at init, for example paper height 200 and print height 180 give
     * 20; every later resize subtracts this same gap.
     */
    private float mPrintViewWidthDiff;


    public EditPaperLayout(Context context) {
        this(context, null);
    }

    public EditPaperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 将长度限制在最小与最大长度之间
     */
    private float getEffectiveWidth(float newWidth) {
        // With min 100 and max 300, 50 gives 100, 350 gives 300 and 150 stays 150; a value equal
        // to a bound returns that bound.
        return newWidth <= mPaperMinLength ?
                mPaperMinLength : (newWidth >= mPaperMaxLength ?
                mPaperMaxLength : newWidth);

    }

    private void init() {

        // Lets children draw outside their bounds and over the padding, so print content near the
        // edges is not cut off.
        setClipChildren(false);
        setClipToPadding(false);

        mPrintLayout = new EditPrintLayout(mContext);

        addView(mPrintLayout);
    }


    public EditPrintLayout getPrintLayout() {
        return mPrintLayout;
    }


    /**
     * 高度发生变化时，重新设置纸张布局和打印布局的大小
     */
    public void handleHeightIncrease(float heightInc) {
        // Expects layout params to exist already, as initPaperInfoAndSize sets them.
        ViewGroup.LayoutParams params = getLayoutParams();
        // The new height is the minimum plus heightInc, not the current height plus heightInc:
        // with min 100, heightInc 50 gives 150, and heightInc 250 gives 350, which is clamped to
        // 300 when max is 300. The sum is truncated to int before clamping.
        float newInc = getEffectiveWidth((int) FloatMath.add(mPaperMinLength, heightInc));
        params.height = (int) newInc;
        setLayoutParams(params);
        requestLayout();
        invalidate();

        //调整打印布局的宽高等信息
        float printH = FloatMath.subtract(newInc, mPrintViewHeightDiff);

        ViewGroup.LayoutParams lp = mPrintLayout.getLayoutParams();
        lp.height = (int) printH;
        mPrintLayout.setLayoutParams(lp);
        mPrintLayout.requestLayout();
        mPrintLayout.invalidate();

        // The listener receives the clamped paper height and the derived print height; nothing is
        // called when no listener is set.
        if (mHeightIncreaseListener != null) {
            mHeightIncreaseListener.onHeightChange(newInc, printH);
        }

    }

    public void handleWidthIncrease(float widthInc) {
        Logger.d("变动之前打印区域宽度：" + mPrintWidth);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Same rule as for height: the minimum plus widthInc, truncated, then clamped to the
        // stored bounds.
        float newInc = getEffectiveWidth((int) FloatMath.add(mPaperMinLength, widthInc));
        params.width = (int) newInc;
        setLayoutParams(params);
        requestLayout();
        invalidate();

        //调整打印布局的宽高等信息
        float printW = FloatMath.subtract(newInc, mPrintViewWidthDiff);
        ViewGroup.LayoutParams lp = mPrintLayout.getLayoutParams();
        lp.width = (int) printW;
        mPrintLayout.setLayoutParams(lp);
        mPrintLayout.requestLayout();
        mPrintLayout.invalidate();
        if (mWidthIncreaseListener != null) {
            mWidthIncreaseListener.onWidthChange(newInc, printW);
        }
    }


    public float getPrintX() {
        return mPrintX;
    }

    public float getPrintY() {
        return mPrintY;
    }

    public float getPrintWidth() {
        return mPrintWidth;
    }

    public float getPrintHeight() {
        return mPrintHeight;
    }

    public void setOnHeightIncreaseListener(onHeightIncreaseListener listener) {
        mHeightIncreaseListener = listener;
    }

    public void setOnWidthIncreaseListener(onWidthIncreaseListener listener) {
        mWidthIncreaseListener = listener;
    }

    public interface onHeightIncreaseListener {
        void onHeightChange(float paperHeight, float printHeight);
    }

    public interface onWidthIncreaseListener {
        void onWidthChange(float paperWidth, float printWidth);
    }


    //初始化 EditPaperLayout 内容
    public void initPaperInfoAndSize(PaperInfo paperInfo, float paperViewWidth, float paperViewHeight, float mPaperMinLength, float mPaperMaxLength) {
        mPaperViewWidth = paperViewWidth;
        mPaperViewHeight = paperViewHeight;
        //最小、最大长度
        this.mPaperMinLength = mPaperMinLength;
        this.mPaperMaxLength = mPaperMaxLength;

        ViewContentManager manager = ViewContentManager.getInstance(mContext);

        //编辑视图容器框
        setLayoutParams(new RelativeLayout.LayoutParams((int) mPaperViewWidth, (int) mPaperViewHeight));

        // The image branch runs only when the flag is set and the list holds at least one entry;
        // otherwise the fixed drawable is used.
        if (paperInfo.isHasPaperBg() && paperInfo.getPaperBg() != null && paperInfo.getPaperBg().size() > 0) {
            //显示第一张底图
            final String paperBg = paperInfo.getPaperBg().get(0);
            // The background is set inside the load callback when the bitmap is ready, not in this
            // method's own flow.
            ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), paperBg, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    //按输出方向旋转底图
                    Matrix matrix = new Matrix();
                    // Matrix.postRotate takes degrees; createBitmap with this matrix and filtering
                    // builds a rotated copy, so 90 or 270 swaps the bitmap's width and height.
                    matrix.postRotate(paperInfo.getOutPutDirection());
                    Bitmap adjustedImage = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(adjustedImage);
                    setBackground(bitmapDrawable);
                }
            });
        }else {
            setBackgroundResource(com.talranex.app.common.R.drawable.bg_white_line3_c5);
        }

        //生成打印区域布局信息
        PrintLayoutGenerateInfo printLayoutGenerateInfo = manager.generatePrintLayoutInfo(paperInfo);

        //存储打印区域的位置和大小
        mPrintX = printLayoutGenerateInfo.getPrintX();
        mPrintY = printLayoutGenerateInfo.getPrintY();
        mPrintWidth = printLayoutGenerateInfo.getPrintW();
        mPrintHeight = printLayoutGenerateInfo.getPrintH();

        // These gaps let the handle methods derive the print size from any new paper size.
        mPrintViewWidthDiff = FloatMath.subtract(paperViewWidth, mPrintWidth);
        mPrintViewHeightDiff = FloatMath.subtract(paperViewHeight, mPrintHeight);


        // Size comes from the print area, and setX and setY offset the child from this view's
        // top-left corner.
        mPrintLayout.initSizeFormPaper(mPrintWidth, mPrintHeight, paperInfo.getOutPutDirection());
        mPrintLayout.setX(mPrintX);
        mPrintLayout.setY(mPrintY);

    }

}
