package com.galnotra.android.edit.ui.crop;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Adaptive binarisation of a grey image for the grey-level test screen.
 */
public final class LocaleChangeListener {

    private static final int BLOCK_SIZE = 25;
    private static final double OFFSET = 10;

    private LocaleChangeListener() {
    }

    /**
     * Turns the single-channel grey image into black and white in place: a pixel turns white when
     * it is brighter than the mean of its BLOCK_SIZE square less OFFSET.
     */
    public static void adaptiveThreshold(Mat gray) {
        Imgproc.adaptiveThreshold(gray, gray, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C,
                Imgproc.THRESH_BINARY, BLOCK_SIZE, OFFSET);
    }
}
