/*
 * Converts between millimetres and dots at a fixed 8 dots per millimetre. It also turns a size in
 * any Android TypedValue unit into pixels for a given DisplayMetrics. All methods are static and
 * keep no state.
 */
package com.galnotra.android.edit.ui.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DimenUtil {
    public static  float  mm2dotx(float mm){
        return mm * 8;
    }

    public static  float  mm2dot(float mm)
    {
        return mm * 8;
    }

    /**
     * Divides by 8 and rounds half-up to one decimal place, so 12 dots gives 1.5 mm and 11 dots
     * gives 1.375, which rounds to 1.4 mm.
     */
    public static float dot2mm(int x) {
        return BigDecimal.valueOf(Float.valueOf(x).floatValue() / 8).setScale(1, RoundingMode.HALF_UP).floatValue();
    }
    public static float dot2mm(float x) {
        return BigDecimal.valueOf(Float.valueOf(x).floatValue() / 8).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Units based on physical length use xdpi, the horizontal density, for both axes. A point is
     * 1/72 inch and a millimetre is 1/25.4 inch. An unknown unit type gives 0, not the input size.
     */
    public static float dimension2Px(int type, float size, DisplayMetrics metrics) {
        float result = size;
        switch (type) {
            case TypedValue.COMPLEX_UNIT_PX:
                result = size;
                break;
            case TypedValue.COMPLEX_UNIT_DIP:
                result = size * metrics.density;
                break;
            case TypedValue.COMPLEX_UNIT_SP:
                result = size * metrics.scaledDensity;
                break;
            case TypedValue.COMPLEX_UNIT_PT:
                result = size * metrics.xdpi * (1.0f / 72);
                break;
            case TypedValue.COMPLEX_UNIT_IN:
                result = size * metrics.xdpi;
                break;
            case TypedValue.COMPLEX_UNIT_MM:
                result = size * metrics.xdpi * (1.0f / 25.4f);
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }
}
