/*
 * Base for threshold stages: the constructor fixes a threshold source and a channel mode, and
 * isWhite compares one pixel's chosen measure against that threshold. process binarizes the whole
 * input with ImagebTool.zeroAndOne, encodes it and returns it with the origin bytes and the
 * input's width and height.
 */
package com.printer.psdk.imageb.basic;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.imageb.ImagebProcesser;
import com.printer.psdk.imageb.ImagebTool;
import com.printer.psdk.imageb.type.ProcessInput;
import com.printer.psdk.imageb.type.ProcessedImage;
import com.printer.psdk.imageb.type.ProcessedResult;
import com.printer.psdk.imageb.type.ThresholdValueMode;

public abstract class AbstractThreshold extends ImagebProcesser {
    private final ThresholdValue threshold;
    /**
     * The mode field holds the mode constructor argument, or avg when that argument is null.
     */
    private final ThresholdValueMode mode;
    private static final ThresholdValueMode DEFAULT_MODE = ThresholdValueMode.avg;

    public AbstractThreshold(ThresholdValue threshold, ThresholdValueMode mode) {
        this.mode = mode == null ? DEFAULT_MODE : mode;
        if (threshold == null) {
            // A null threshold falls back to the builder default, which PinedThresholdValue sets
            // to 90.
            this.threshold = PinedThresholdValue.builder().build();
        } else {
            this.threshold = threshold;
        }
    }

    /*
     *   0 <----- 255
     */
    public boolean isWhite(int r, int g, int b) {
        // The comparison is strictly greater: with avg and threshold 90, (90, 91, 92) averages 91
        // and is white, while (90, 90, 90) is not; sum compares totals of up to 765 against the
        // same threshold.
        switch (mode) {
            case red:
                return r > threshold.threshold();
            case blue:
                return b > threshold.threshold();
            case green:
                return g > threshold.threshold();
            case sum:
                return (r + g + b) > threshold.threshold();
            case avg:
                return (r + g + b) / 3 > threshold.threshold();
            case max:
                return Math.max(Math.max(r, g), b) > threshold.threshold();
            case min:
                return Math.min(Math.min(r, g), b) > threshold.threshold();
        }
        // Reached only when no case matches the mode; it behaves like avg.
        return (r + g + b) / 3 > threshold.threshold();
    }

    @Override
    public ProcessedResult process(ProcessInput params) {
        Bitmap image = params.getImage();
        int width = image.getWidth();
        int height = image.getHeight();
        Bitmap processed = ImagebTool.zeroAndOne(image);
        byte[] result = AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(processed);
        return ProcessedResult.builder()
                              .origin(params.getOriginBytes())
                              .result(ProcessedImage.builder().data(result).width(width).height(height).build())
                              .build();
    }

}
