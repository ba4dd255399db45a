/*
 * Converts between dp, pixels and millimetres for the current screen. The screen diagonal and the
 * density are cached in public static fields that every caller shares. The millimetre conversions
 * all go through getDPI, which derives dots per inch from the real pixel size and the diagonal
 * from getScreenInch. So the first successful measurement fixes the cached diagonal until the
 * field is reset.
 */
package com.galnotra.android.base_lib.print.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import com.talranex.uitils.FloatMath;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DisplayUnits {

    // 最近一次换算的像素值，以及缓存的屏幕尺寸和密度
    public static int lastPxWidth;
    public static int lastPxHeight;
    /**
     * Zero means not yet measured, so getScreenInch keeps recomputing while this stays zero.
     */
    public static double cachedScreenInch = 0;
    /**
     * Set from whichever Context first reaches dpToPixel and reused after that, even for other
     * contexts.
     */
    public static float cachedDensity = 0;

    /**
     * dp转px
     * @param dp 输入的dp值
     * @param context 上下文对象
     * @return 转换后的像素值
     */
    public static int dpToPixel(float dp, Context context) {
        if (cachedDensity == 0) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        // Truncates toward zero: 10 dp at density 2.75 is 27.5, returned as 27.
        return (int) (dp * cachedDensity);
    }

    //DPI是指每英寸所拥有的像素数量
    public static float getDPI(Activity mActivity) {
        double screenInches = DisplayUnits.getScreenInch(mActivity);
        Point realSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getRealSize(realSize);
        int widthPixels = realSize.x;
        int heightPixels = realSize.y;
        double xPixels = widthPixels * widthPixels;
        double yPixels = heightPixels * heightPixels;
        // The square root is the physical width in inches, so the result equals diagonal pixels
        // over diagonal inches: 1080x1920 on a 5.5 inch screen gives about 2202.9 / 5.5 ≈ 400.5.
        return (float) ((float) widthPixels / Math.sqrt(FloatMath.multiply(screenInches, screenInches) * xPixels / (xPixels + yPixels)));
    }

    //计算屏幕尺寸（英寸）
    public static double getScreenInch(Activity mContext) {
        if (cachedScreenInch != 0) {
            return cachedScreenInch;
        }
        try {
            double diagonalPixels = 0;
            final Display display = mContext.getWindowManager().getDefaultDisplay();
            final DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            Point point = new Point();
            display.getRealSize(point);
            int widthPixels = point.x;
            int heightPixels = point.y;
            float widthDpi = metrics.xdpi;
            float heightDpi = metrics.ydpi;
            // Each axis uses its own reported density, xdpi for width and ydpi for height.
            float widthInches = widthPixels / widthDpi;//横向长度
            float heightInches = heightPixels / heightDpi;//纵向长度
            diagonalPixels = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));//算出屏幕对角线长度
            // Rounded half-up to one decimal, so a 5.96 inch diagonal is cached as 6.0.
            cachedScreenInch = formatDouble(diagonalPixels, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any step throws, the stack trace is printed and the field's current value is
        // returned, which is zero on a first call and stays uncached.
        return cachedScreenInch;
    }

    public static double formatDouble(double d, int scale) {
        // The BigDecimal holds the exact binary value of d, so halfway cases depend on how d is
        // stored.
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(scale, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    //px转mm
    public static int pxWidthToMm(Activity mActivity, int pxValue) {
        lastPxWidth = pxValue;
        // Pixels over DPI give inches, and times 25.4 give millimetres, truncated: 400 px at 400
        // DPI is 25.4, returned as 25.
        return (int) (pxValue / getDPI(mActivity) * 25.4f);
    }
    public static int pxHeightToMm(Activity mActivity, int pxValue) {
        lastPxHeight = pxValue;
        return (int) (pxValue / getDPI(mActivity) * 25.4f);
    }
    //mm转px
    public static int mmToPx(Activity mActivity, int mmValue) {
        // The inverse of the above, also truncated: 25 mm at 400 DPI is about 393.7, returned as
        // 393.
        return (int) (mmValue / 25.4f * getDPI(mActivity));
    }

    //返回最近一次换算时传入的像素宽度
    public int mmWidthToPx() {
        // Returns the raw pixel value last passed to pxWidthToMm(Activity, int), read from the
        // static field, so every instance sees the same value.
        return lastPxWidth;
    }

    //返回最近一次换算时传入的像素高度
    public int mmHeightToPx(){
        return lastPxHeight;
    }

    //px转mm
    public static float pxWidthToMm(Activity mActivity,float pxValue) {
        // The float variants keep the fraction instead of truncating, and do their arithmetic
        // through FloatMath.
        return FloatMath.multiply(FloatMath.divide(pxValue, getDPI(mActivity)), 25.4f);
    }
    public static float pxHeightToMm(Activity mActivity,float pxValue) {
        return FloatMath.multiply(FloatMath.divide(pxValue, getDPI(mActivity),4), 25.4f);
    }
    //mm转px
    public static float mmToPx(Activity mActivity,float mmValue) {
        return FloatMath.multiply(FloatMath.divide(mmValue, 25.4f,4), getDPI(mActivity));
    }

    //mm转px
    public static double mmToPx(Activity mActivity,double mmValue) {
        return FloatMath.multiply(FloatMath.divide(mmValue, 25.4,4), getDPI(mActivity));
    }
}
