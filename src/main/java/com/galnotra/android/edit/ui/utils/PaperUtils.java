/*
 * Holds fixed page sizes for A4, A5 and Letter paper in millimetres and inches, and converts
 * lengths in either unit to pixels using a fixed factor of 8.0f per millimetre.
 */
package com.galnotra.android.edit.ui.utils;

import com.talranex.uitils.FloatMath;

public class PaperUtils {
    /**
     * A4
     */
    public static final float US_A4_WIDTH_MM = 210.0f;
    public static final float US_A4_HEIGHT_MM = 297.0f;
    public static final float US_A4_WIDTH_INCH = 8.3f;
    public static final float US_A4_HEIGHT_INCH = 11.7f;

    /**
     * A5
     * 148mm*210mm
     */
    public static final float US_A5_WIDTH_MM = 148.0f;
    public static final float US_A5_HEIGHT_MM = 210.0f;
    public static final float US_A5_WIDTH_INCH = 5.8f;
    public static final float US_A5_HEIGHT_INCH = 8.3f;

    /**
     * LETTER
     */
    public static final float US_LETTER_WIDTH_MM = 216.0f;
    public static final float US_LETTER_HEIGHT_MM = 279.0f;
    public static final float US_LETTER_WIDTH_INCH = 8.5f;
    public static final float US_LETTER_HEIGHT_INCH = 11.0f;


    public static float mmToPixel(float mm) {
        return FloatMath.multiply(mm, 8.0f);
    }


    public static float inchToPixel(float inch) {
        // Converts inches to millimetres with 25.4f, then applies the same 8.0f factor as
        // mmToPixel, so 8.5 inches becomes 215.9 mm and then about 1727 pixels.
        return FloatMath.multiply(FloatMath.multiply(inch, 25.4f), 8.0f);
    }


}
