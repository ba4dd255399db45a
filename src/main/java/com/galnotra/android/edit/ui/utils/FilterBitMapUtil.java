package com.galnotra.android.edit.ui.utils;

/**
 * Colour matrices of the picture filters, in ColorMatrix's 4x5 order.
 */
public class FilterBitMapUtil {

    /** 负片: each colour channel turned over (255 - value), alpha kept. */
    public static final float[] colormatrix_fanse = {
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0};
}
