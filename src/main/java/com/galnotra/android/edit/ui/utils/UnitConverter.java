/*
 * Converts lengths to pixels using display metrics, and converts between millimetres and printer
 * dots at a fixed eight dots per millimetre, rounding dot-to-millimetre results to one decimal
 * place.
 */
package com.galnotra.android.edit.ui.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UnitConverter {

    public static float dimension2Px(int unit, float value, DisplayMetrics metrics) {
        float result;
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_DIP:
                result = value * metrics.density;
                break;
            case TypedValue.COMPLEX_UNIT_SP:
                result = value * metrics.scaledDensity;
                break;
            case TypedValue.COMPLEX_UNIT_PT:
                // A point is 1/72 inch, so 72pt on a 320 xdpi screen gives 320 px. Physical units
                // use xdpi only, never ydpi.
                result = value * metrics.xdpi * (1.0f / 72);
                break;
            case TypedValue.COMPLEX_UNIT_IN:
                result = value * metrics.xdpi;
                break;
            case TypedValue.COMPLEX_UNIT_MM:
                result = value * metrics.xdpi * (1.0f / 25.4f);
                break;
            case TypedValue.COMPLEX_UNIT_PX:
                result = value;
                break;
            default:
                // Any unit not listed returns 0 rather than raising an error.
                result = 0;
                break;
        }
        return result;
    }

    /*
     * dot -> mm
     */
    public static float dot2mm(int value) {
       // Rounds half up to one decimal: 13 dots gives 1.625 and then 1.6 mm, and 14 dots gives
       // 1.75 and then 1.8 mm.
       return BigDecimal.valueOf(value / 8.0f).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * 点阵转为毫米
     */
    public static float dot2mm(float dot) {
        return BigDecimal.valueOf(dot / 8.0f).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * 毫米转化为点阵(x轴)
     */
    public static float mm2dotx(float mm) {
        // Multiplies by eight with no rounding, so 1.6 mm gives 12.8 dots. A round trip through
        // dot2mm can therefore return a different dot count, as with 13 dots above.
        return mm * 8.f;
    }

    public static float mm2dot(float mm) {
        return mm * 8.f;
    }

}
