package com.talranex.uitils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Conversions between dp, sp, pt and px, rounded to the nearest pixel, and screen sizes. The
 * calls without a context use the system's display metrics.
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dpValue) {
        return Math.round(dp2pxf(dpValue));
    }

    public static float dp2pxf(float dpValue) {
        return dpValue * metrics().density;
    }

    public static int dip2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float pxValue) {
        return Math.round(pxValue / context.getResources().getDisplayMetrics().density);
    }

    public static int px2dp(float pxValue) {
        return Math.round(pxValue / metrics().density);
    }

    public static int sp2px(float spValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics()));
    }

    public static int px2sp(float pxValue) {
        return Math.round(pxValue / metrics().scaledDensity);
    }

    /** Points (1/72 inch) to pixels. */
    public static float pt2Px(double ptValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, (float) ptValue, metrics());
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int[] getScreenWidthAndHeight(Context context) {
        return getScreen(context);
    }

    /** The width in pixels of the text drawn at the given font size in sp. */
    public static int getViewWidthPx(Context context, String text, float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize,
                context.getResources().getDisplayMetrics()));
        return (int) Math.ceil(paint.measureText(text == null ? "" : text));
    }
}
