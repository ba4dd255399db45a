package com.galnotra.android.edit.ui.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * This tolerance sets where a saturation counts as zero and the result is treated as pure
     * grey.
     */
    public static float EPSILON = .00024414062f; // 1/4096

    public static boolean isNearZero(final float value) {
        return Math.abs(value) <= EPSILON;
    }

    public static float clamp(final float x, final float min, final float max) {
        return Math.min(Math.max(x, min), max);
    }

    /**
     * Converts an HSV color value to an RGB color value, like in Color.
     *
     * @param alpha The alpha component of the resulting color
     * @param hsv The input HSV array
     * @return the packed RGB color.
     */
    public static int hsvToRgb(final int alpha, final float[] hsv) {
        // The array must hold exactly hue, saturation and value, or an IllegalArgumentException is
        // thrown.
        if (hsv.length != 3) {
            throw new IllegalArgumentException();
        }

        // note: the floats are 0-1 here, the ints are 0-255.
        final float saturation = clamp(hsv[1], 0, 1);
        final float value = clamp(hsv[2], 0, 1);

        final float scaledValue = value * 255.0f;
        final int c = Math.round(scaledValue);

        // At zero saturation, hue plays no part, so all three channels equal the scaled value.
        if(isNearZero(saturation)) {
            return Color.argb(alpha, c, c, c);
        }

        final float hue = hsv[0];
        // The hue is in degrees and is split into six 60-degree sectors. Hues outside [0, 360)
        // fall back to 0, which is red. For example, a hue of 150 gives sector 2 and fraction 0.5.
        final float hueSectors = (hue < 0 || hue >= 360) ? 0 : (hue / 60);
        final float w = (float)Math.floor(hueSectors);
        final float fraction = hueSectors - w;
        // For example, with s=1, v=1 and fraction 0.5, p=0, q=128 and t=128.
        final int p = Math.round((1 - saturation) * value * 255.0f);
        final int q = Math.round((1 - (saturation * fraction)) * value * 255.0f);
        final int t = Math.round((1 - (saturation * (1 - fraction))) * value * 255.0f);
        int r, g, b;
        switch ((int) w) {
            case 0:
                r = c; g = t; b = p; break;
            case 1:
                r = q; g = c; b = p; break;
            case 2:
                r = p; g = c; b = t; break;
            case 3:
                r = p; g = q; b = c; break;
            case 4:
                r = t; g = p; b = c; break;
            case 5:
                r = c; g = p; b = q; break;
            default:
                throw new IllegalStateException("w is " + (int) w);
        }
        return Color.argb(alpha, r, g, b);
    }

}
