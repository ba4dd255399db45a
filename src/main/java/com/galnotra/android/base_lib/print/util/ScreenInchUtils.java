/*
 * Converts between pixels, millimetres and dp for the current screen. getScreenInch measures the
 * screen diagonal in inches once and caches it in a static field. getDPI derives dots per inch
 * from that diagonal, and the px/mm conversions divide or multiply by that DPI using 25.4 mm per
 * inch. All state is static and shared by every caller in the process.
 */
package com.galnotra.android.base_lib.print.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.galnotra.android.base_lib.util.MathUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class ScreenInchUtils {

    //屏幕大小
    private static double mInch = 0;

    public static double getScreenInch(Activity activity) {
        // A value of 0 means "not measured yet", so a failed measurement leaves 0 and is retried
        // on the next call.
        if (mInch != 0.0d) {
            return mInch;
        }
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int x = 0, y = 0;
            // The full pixel size comes from getRealSize on API 17 and above, from
            // getRawWidth/getRawHeight through reflection on API 14–16, and from the display
            // metrics on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();

                display.getRealSize(realSize);
                x = realSize.x;
                y = realSize.y;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");

                x = (int) mGetRawW.invoke(display);
                y = (int) mGetRawH.invoke(display);
            } else {
                x = dm.widthPixels;
                y = dm.heightPixels;
            }

            // Diagonal inches are taken from the pixel size over the per-axis densities and
            // rounded to one decimal. 1080x1920 at 440 dpi on both axes gives sqrt(2.455² +
            // 4.364²) ≈ 5.007, cached as 5.0.
            mInch = formatDouble(Math.sqrt((x / dm.xdpi) * (x / dm.xdpi) + (y / dm.ydpi) * (y / dm.ydpi)), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mInch;
    }

    /*
     * 保留有效小数点位数
     */
    public static double formatDouble(double d, int n) {
        // new BigDecimal(double) takes the exact binary value before HALF_UP rounds it to n
        // places; for example, (5.0066, 1) gives 5.0.
        return new BigDecimal(d).setScale(n, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Worked through, the steps give sqrt(w² + h²) / inches, the diagonal pixel count per diagonal
     * inch, using the width and height from the display metrics. For 1080x1920 and 5.0 inches,
     * sqrt(4852800) ≈ 2202.9, so the result is about 440.6. If the inch size is still 0, the last
     * division is by 0.0 and the result is infinite.
     */
    public static float getDPI(Activity context) {

        double screenInches = getScreenInch(context);
        int horizontalPixels = context.getResources().getDisplayMetrics().widthPixels;
        int verticalPixels = context.getResources().getDisplayMetrics().heightPixels;

        double horizontal = horizontalPixels;
        horizontal = horizontal * horizontal;

        double vertical = verticalPixels;
        vertical = vertical * vertical;
        vertical = horizontal + vertical;

        horizontal = MathUtils.multiply(screenInches, screenInches);
        horizontal = horizontal * horizontalPixels * horizontalPixels;

        vertical = horizontal / vertical;

        horizontal = Math.sqrt(vertical);

        return (float) (horizontalPixels / horizontal);
    }


    public static int orignWidth;
    public static int orignHeight;

    public static int pxWidthToMm(Activity activity, int px) {
        // Records this pixel width in the static field that mmWidthToPx returns. The result is
        // truncated: 441 px at 441 dpi gives 25.4 mm, returned as 25.
        orignWidth = px;
        return (int) ((float) px / ScreenInchUtils.getDPI(activity) * 25.4f);
    }

    public static int pxHeightToMm(Activity activity, int px) {
        orignHeight = px;
        return (int) ((float) px / ScreenInchUtils.getDPI(activity) * 25.4f);
    }


    public static float pxWidthToMm(Activity activity, float px) {
        return MathUtils.multiply(MathUtils.divide(px, ScreenInchUtils.getDPI(activity)), 25.4f);
    }

    public static float pxHeightToMm(Activity activity, float px) {
        return MathUtils.multiply(MathUtils.divide(px, ScreenInchUtils.getDPI(activity), 4), 25.4f);
    }

    public static int mmToPx(Activity activity, int mm) {
        // The result is truncated toward zero: 10 mm at 440.6 dpi is about 173.5 px, returned as
        // 173.
        return (int) (mm / 25.4f * ScreenInchUtils.getDPI(activity));
    }

    public static float mmToPx(Activity activity, float mm) {
        return MathUtils.multiply(MathUtils.divide(mm, 25.4f, 4), ScreenInchUtils.getDPI(activity));
    }

    public static double mmToPx(Activity activity, double mm) {
        return MathUtils.multiply(MathUtils.divide(mm, 25.4d, 4), ScreenInchUtils.getDPI(activity));
    }

    public int mmWidthToPx() {
        // Returns the pixel width last passed to the int pxWidthToMm, not a conversion of any
        // millimetre value.
        return orignWidth;
    }

    public int mmHeightToPx() {
        return orignHeight;
    }

    private static float scale;


    public static int dpToPixel(float dp, Context context) {
        // The density is read once and cached. 16 dp at density 2.75 gives 44 px, with any
        // fraction truncated.
        if (ScreenInchUtils.scale == 0) {
            ScreenInchUtils.scale = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dp * ScreenInchUtils.scale);
    }
}
