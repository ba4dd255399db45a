package com.talranex.uitils;

/** The grey level of a colour pixel. */
public class PixelUtils {

    /** The grey of an ARGB pixel, 0 (black) to 255 (white), weighted as the eye sees colours. */
    public static int pix2Gray(int pixel) {
        int r = (pixel >> 16) & 0xFF;
        int g = (pixel >> 8) & 0xFF;
        int b = pixel & 0xFF;
        return (r * 299 + g * 587 + b * 114) / 1000;
    }
}
