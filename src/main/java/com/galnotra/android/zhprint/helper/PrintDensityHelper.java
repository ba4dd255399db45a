/*
 * Moves a CardView slider under one of three density labels (low, medium, high) with a short
 * horizontal animation, and recolours the labels once the slide finishes. setDensity maps 4 to
 * low, 10 to medium and any other value to high. getPaperDensity reads the printer serial number
 * held by PrintfInfoManager and returns either 15 or 4, which setDensity places on high or low.
 */
package com.galnotra.android.zhprint.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.just.agentweb.R;
import log.Logger;
import com.galnotra.android.base_lib.print.manager.PrintfInfoManager;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.talranex.uitils.ByteUtils;

import org.apache.commons.lang3.StringUtils;

public class PrintDensityHelper {

    /**
     * Copies the chosen label's measured size and its x position, so the three labels must already
     * be measured and laid out. Before layout those values are zero.
     */
    public static void setDensity(final Context
                                          context, final int density, CardView cvSlider, TextView btvDensityLow,
                                  TextView btvDensityMedium,
                                  TextView btvDensityHigh) {
        // The slider's y is read before its layout params are replaced, so that the new params can
        // keep the same vertical position.
        float y = cvSlider.getY();
        float x;
        // Density 4 selects the low label and 10 selects medium. Every other value selects high;
        // for example, 15 from getPaperDensity lands on high.
        FrameLayout.LayoutParams layoutParams;
        //设置样式
        if (density == 4) {
            layoutParams = new FrameLayout.LayoutParams(btvDensityLow.getMeasuredWidth(), btvDensityLow.getMeasuredHeight());
            x = btvDensityLow.getX();
        } else if (density == 10) {
            layoutParams = new FrameLayout.LayoutParams(btvDensityMedium.getMeasuredWidth(), btvDensityMedium.getMeasuredHeight());
            x = btvDensityMedium.getX();
        } else {
            layoutParams = new FrameLayout.LayoutParams(btvDensityHigh.getMeasuredWidth(), btvDensityHigh.getMeasuredHeight());
            x = btvDensityHigh.getX();
        }

        // A freshly built FrameLayout.LayoutParams has no margins. Without carrying the old y into
        // topMargin, the slider would jump to the top of its parent.
        layoutParams.topMargin = (int) y;

        Logger.d("PrintActivity", "x=" + x + ";y=" + y);
        // Only the size and the vertical offset change here. The horizontal move is left to
        // translationSlider, which starts from the slider's current x.
        cvSlider.setLayoutParams(layoutParams);

        translationSlider(cvSlider, x, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after the slide ends. The selected label turns white and the other two turn
                // color_B5B5B5, using the same density mapping as above. An Animator also calls
                // onAnimationEnd after a cancel, so the colours are still applied then.
                if (density == 4) {
                    btvDensityLow.setTextColor(context.getResources().getColor(R.color.white));
                    btvDensityMedium.setTextColor(context.getResources().getColor(com.alsarel.printer.R.color.color_B5B5B5));
                    btvDensityHigh.setTextColor(context.getResources().getColor(com.alsarel.printer.R.color.color_B5B5B5));
                } else if (density == 10) {
                    btvDensityLow.setTextColor(context.getResources().getColor(com.alsarel.printer.R.color.color_B5B5B5));
                    btvDensityMedium.setTextColor(context.getResources().getColor(R.color.white));
                    btvDensityHigh.setTextColor(context.getResources().getColor(com.alsarel.printer.R.color.color_B5B5B5));
                } else {
                    btvDensityLow.setTextColor(context.getResources().getColor(com.alsarel.printer.R.color.color_B5B5B5));
                    btvDensityMedium.setTextColor(context.getResources().getColor(com.alsarel.printer.R.color.color_B5B5B5));
                    btvDensityHigh.setTextColor(context.getResources().getColor(R.color.white));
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
     * Animates the slider's x from its present x to toX over 100 ms. It sets x on every frame and
     * forwards the lifecycle callbacks to the given listener.
     */
    public static void translationSlider(CardView cvSlider, float toX, Animator.AnimatorListener animatorListener) {
        //位移动画
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(100);
        // The start value is the x at call time, so a second call made mid-slide begins from the
        // partly moved position.
        animator.setFloatValues(cvSlider.getX(), toX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float because the values were supplied through
                // setFloatValues.
                cvSlider.setX((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(animatorListener);
        animator.start();
    }

    /**
     * Returns 15 only when all of these hold: printer info exists, its serial number is non-blank
     * hex that decodes to exactly 16 bytes, byte 0 is zero, and bytes 11 and 12 are both positive.
     * Every other case returns 4.
     */
    public static int getPaperDensity(Context context) {
        PrinterInfo printerInfo = PrintfInfoManager.getInstance(context).getPrinterInfo();
        if (printerInfo != null && printerInfo.getSerialNumber() != null && !StringUtils.isAllBlank(printerInfo.getSerialNumber())
                && ByteUtils.fromHex(printerInfo.getSerialNumber()).length == 16) {
            byte[] serialNumBuffer = ByteUtils.fromHex(printerInfo.getSerialNumber());
            byte BroadType = serialNumBuffer[0];
            byte HeatPWidth = serialNumBuffer[12];
            byte DensityValue = serialNumBuffer[11];
            // Java bytes are signed, so a byte of 0x80 or above reads as negative and fails the
            // greater-than-zero checks. For example, 0x90 at index 12 gives 4.
            if (BroadType == 0x00 && HeatPWidth > 0 && DensityValue > 0) {
                return 15;
            }
        }
        return 4;
    }
}
