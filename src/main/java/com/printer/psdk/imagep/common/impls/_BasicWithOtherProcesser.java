/*
 * Runs an optional callback on the input image, then either wraps the result with the source's
 * width and height or hands it to a chained processer. Subclasses supply the callback and the next
 * stage through the constructor, and either may be null.
 */
package com.printer.psdk.imagep.common.impls;

import com.printer.psdk.imagep.common.ImagepProcesser;
import com.printer.psdk.imagep.common.thr.ImagepException;
import com.printer.psdk.imagep.common.types.ISourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedImage;
import com.printer.psdk.imagep.common.types.ProcessedResult;

public abstract class _BasicWithOtherProcesser<T extends ISourceImage> implements ImagepProcesser<T> {

    private final ImagepProcesser<T> processer;
    private final Callback<T> callback;

    // Applied to the image before it is passed on to the next processer
    public interface Callback<T extends ISourceImage> {
        T call(T src);
    }

    public _BasicWithOtherProcesser(ImagepProcesser<T> processer, Callback<T> callback) {
        this.callback = callback;
        this.processer = processer;
    }

    @Override
    public ProcessedResult<T> process(ProcessInput<T> input) throws ImagepException {
        final T source = input.getImage();

        // Width and height are read before the callback runs, so when there is no next processer
        // the reported size is always the source's, even if the callback returns an image of
        // another size.
        int width = source.getWidth();
        int height = source.getHeight();

        T result = callback != null ? callback.call(source) : source;

        if (processer == null) {
            return ProcessedResult.<T>builder()
                    .origin(input.getOriginBytes())
                    .result(ProcessedImage.<T>builder()
                            .data(result)
                            .width(width)
                            .height(height)
                            .build())
                    .build();
        } else {
            // The new input carries the original bytes forward so that downstream results still
            // report them. In this branch the size comes from the next processer.
            ProcessInput<T> newInput = new ProcessInput<>(result);
            newInput.setOriginBytes(input.getOriginBytes());
            return processer.process(newInput);
        }
    }
}
