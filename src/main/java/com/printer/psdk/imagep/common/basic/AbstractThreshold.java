/*
 * Binarizes an input image with a threshold mode and a threshold value. It then wraps the same
 * image instance as the result, together with the input's original bytes. The value comes from a
 * ThresholdValue queried on every process call, so a supplier may return a different value each
 * time.
 */
package com.printer.psdk.imagep.common.basic;

import com.printer.psdk.imagep.common.ImagepProcesser;
import com.printer.psdk.imagep.common.thr.ImagepException;
import com.printer.psdk.imagep.common.types.ISourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedImage;
import com.printer.psdk.imagep.common.types.ProcessedResult;
import com.printer.psdk.imagep.common.types.ThresholdOptions;

public abstract class AbstractThreshold<T extends ISourceImage> implements ImagepProcesser<T> {
    public interface ThresholdValue {
        int threshold();
    }

    private final ThresholdValue threshold;
    private final ThresholdOptions.Mode mode;

    public AbstractThreshold(ThresholdValue threshold) {
        // Defaults to Mode.avg when no mode is given.
        this(threshold, ThresholdOptions.Mode.avg);
    }

    public AbstractThreshold(ThresholdValue threshold, ThresholdOptions.Mode mode) {
        if(threshold == null){
            // A null supplier is replaced by PinedThresholdValue's default of 90.
            this.threshold = PinedThresholdValue.builder().build();
        }else {
            this.threshold = threshold;
        }
        this.mode = mode;
    }

    @Override
    public ProcessedResult<T> process(ProcessInput<T> input) throws ImagepException {
        T image = input.getImage();
        // Width and height are read before binaryImage runs, and they are reported as the
        // processed size.
        int reqW = image.getWidth();
        int reqH = image.getHeight();
        image.binaryImage(ThresholdOptions.builder()
                .mode(mode)
                .threshold(threshold.threshold())
                .build());
        ProcessedImage processedImage = ProcessedImage.builder()
                .data(image)
                .width(reqW)
                .height(reqH)
                .build();
        // The input's original bytes pass through unchanged as origin.
        return ProcessedResult.builder()
                .origin(input.getOriginBytes())
                .result(processedImage)
                .build();
    }
}
