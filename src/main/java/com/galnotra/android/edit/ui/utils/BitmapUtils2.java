package com.galnotra.android.edit.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.galnotra.android.image.internal.utils.ExifInterfaceCompat;

/**
 * Decode sizes and turns for the crop screen.
 */
public class BitmapUtils2 {

    public static final int UNCONSTRAINED = -1;

    /**
     * The inSampleSize that keeps the shorter side at least minSideLength and the pixel count at
     * most maxNumOfPixels (either may be UNCONSTRAINED): a power of two up to 8, then a multiple
     * of 8.
     */
    public static int computeSampleSize(int width, int height, int minSideLength, int maxNumOfPixels) {
        int lower = maxNumOfPixels == UNCONSTRAINED ? 1
                : (int) Math.ceil(Math.sqrt((double) width * height / maxNumOfPixels));
        int initial = lower;
        if (minSideLength != UNCONSTRAINED) {
            initial = Math.max(lower, Math.min(width / minSideLength, height / minSideLength));
        }
        if (initial <= 1) return 1;
        return initial <= 8 ? Integer.highestOneBit(initial - 1) << 1 : (initial + 7) / 8 * 8;
    }

    /** The largest inSampleSize whose result is still at least scale times the source. */
    public static int computeSampleSizeLarger(float scale) {
        int initial = (int) Math.floor(1d / scale);
        if (initial <= 1) return 1;
        return initial <= 8 ? Integer.highestOneBit(initial) : initial / 8 * 8;
    }

    public static Bitmap rotateBitmap(Bitmap source, int degrees, boolean recycle) {
        if (degrees % 360 == 0) return source;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (recycle && rotated != source) source.recycle();
        return rotated;
    }

    public static int getOrientationFromPath(String path) {
        return ExifInterfaceCompat.getExifOrientation(path);
    }
}
