/*
 * Base for Bitmap processing stages: subclasses implement process, while processWithBytes decodes
 * compressed bytes into a Bitmap and passes it on, and processWithImage encodes a Bitmap to bytes
 * and goes through that same decode path.
 */
package com.printer.psdk.imageb;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.imageb.type.ProcessInput;
import com.printer.psdk.imageb.type.ProcessedResult;

public abstract class ImagebProcesser {
    public abstract ProcessedResult process(ProcessInput params);

    public ProcessedResult processWithBytes(byte[] bits) {
        Bitmap image = AndroidGenericGrayBinaryImageAlgorithm.convertCompressedByteArrayToBitmap(bits);
        // A failed decode returns the input bytes and a message, with no processed image.
        if (image == null) {
            return ProcessedResult.builder().origin(bits).message("Can not decode image").build();
        }
        return this.process(ProcessInput.builder().image(image).build());
    }

    public ProcessedResult processWithImage(Bitmap image) {
        return this.processWithBytes(AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(image));
    }
}
