/*
 * Picks a paper density from the connected printer's RFID value, and animates a slider card under
 * one of three density labels. getPaperDensity returns 4 or 15. setDensity sizes the slider to
 * match the chosen label and keeps its vertical offset, then hands it to translationSlider.
 * translationSlider moves the slider horizontally over 100 ms, and when the move ends the chosen
 * label turns white and the other two turn grey.
 */
package app.guide2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talranex.resources.R;
import com.galnotra.android.base_lib.bean.PrinterInfo;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import printer.PrinterManager;

public class DensityHelper {

    // 根据是否有rfid判断密度在4或15
    public static int getPaperDensity(Context context){
        // Default result when printer info is missing or its RFID is null or blank.
        int mDensity = 4;
        PrinterInfo printerInfo = PrinterManager.getInstance(context).getPrinterInfo();
        // isAllBlank also treats whitespace-only text as blank, so an RFID of "  " still gives 4,
        // while any non-blank RFID gives 15.
        if (printerInfo != null && printerInfo.getRfid() != null && !StringUtils.isAllBlank(printerInfo.getRfid())){
            mDensity = 15;
        }
        return mDensity;
    }

    public static void setDensity(Context context, int density, CardView viewSlider, TextView mTextDensity4, TextView mTextDensity10, TextView mTextDensityOther) {
        // The current y is kept as topMargin so that swapping in new layout params leaves the
        // slider at the same height.
        float y = viewSlider.getY();
        FrameLayout.LayoutParams param = null;
        float x = 0f;
        // Only 4 and 10 have their own label; any other value, such as 15, selects the third
        // label.
        if (density == 4) {
            // Measured sizes are used, so the labels must already have been measured; before that,
            // both sizes read as 0.
            param = new FrameLayout.LayoutParams(mTextDensity4.getMeasuredWidth(), mTextDensity4.getMeasuredHeight());
            x = mTextDensity4.getX();
        } else if (density == 10) {
            param = new FrameLayout.LayoutParams(mTextDensity10.getMeasuredWidth(), mTextDensity10.getMeasuredHeight());
            x = mTextDensity10.getX();
        } else{
            param = new FrameLayout.LayoutParams(mTextDensityOther.getMeasuredWidth(), mTextDensityOther.getMeasuredHeight());
            x = mTextDensityOther.getX();
        }
        param.topMargin = (int) y;
        Logger.d("x=" + x + ";y=" + y);
        viewSlider.setLayoutParams(param);
        // Only the horizontal position is animated; the label colours are changed in
        // onAnimationEnd, after the slider arrives.
        translationSlider(viewSlider, x, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Repeats the branch test above, so the white label is always the one the slider
                // moved under.
                if (density == 4) {
                    mTextDensity4.setTextColor(context.getResources().getColor(R.color.white));
                    mTextDensity10.setTextColor(context.getResources().getColor(R.color.color_B5B5B5));
                    mTextDensityOther.setTextColor(context.getResources().getColor(R.color.color_B5B5B5));
                } else if (density == 10) {
                    mTextDensity4.setTextColor(context.getResources().getColor(R.color.color_B5B5B5));
                    mTextDensity10.setTextColor(context.getResources().getColor(R.color.white));
                    mTextDensityOther.setTextColor(context.getResources().getColor(R.color.color_B5B5B5));
                }else{
                    mTextDensity4.setTextColor(context.getResources().getColor(R.color.color_B5B5B5));
                    mTextDensity10.setTextColor(context.getResources().getColor(R.color.color_B5B5B5));
                    mTextDensityOther.setTextColor(context.getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Animates the slider's X from its current X to x over 100 ms, setting X on every frame; the
     * listener is attached before start() so that it receives the start and end callbacks.
     */
    public static void translationSlider(CardView viewSlider, float x, Animator.AnimatorListener animatorListener) {

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(100);
        valueAnimator.setFloatValues(viewSlider.getX(), x);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a boxed Float because the range was given with
                // setFloatValues.
                viewSlider.setX((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(animatorListener);
        valueAnimator.start();
    }
}
