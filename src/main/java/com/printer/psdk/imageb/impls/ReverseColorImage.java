/*
 * Chainable inversion stage: process inverts every color channel with ImagebTool.invertBitmap,
 * keeping alpha, then either encodes the inverted bitmap as the final result or hands it, with the
 * original bytes, to the next processer. The builder and the constructor take only that next
 * stage, and equals and hashCode compare nothing else.
 */
package com.printer.psdk.imageb.impls;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.imageb.ImagebProcesser;
import com.printer.psdk.imageb.ImagebTool;
import com.printer.psdk.imageb.type.ProcessInput;
import com.printer.psdk.imageb.type.ProcessedImage;
import com.printer.psdk.imageb.type.ProcessedResult;

public class ReverseColorImage extends ImagebProcesser {
    /**
     * Next stage of the chain; null, which is the builder's value when processer() is never
     * called, makes this stage produce the final result.
     */
    public ImagebProcesser processer;

    public ReverseColorImage(ImagebProcesser processer) {
        this.processer = processer;
    }

    public static ReverseColorImageBuilder builder() {
        return new ReverseColorImageBuilder();
    }

    public ImagebProcesser getProcesser() {
        return this.processer;
    }

    public void setProcesser(ImagebProcesser processer) {
        this.processer = processer;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ReverseColorImage)) return false;
        final ReverseColorImage other = (ReverseColorImage) o;
        // canEqual lets a subclass that overrides it refuse equality, which keeps equals
        // symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$processer = this.getProcesser();
        final Object other$processer = other.getProcesser();
        if (this$processer == null ? other$processer != null : !this$processer.equals(other$processer)) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof ReverseColorImage;
    }

    @Override
    public int hashCode() {
        // A null processer contributes 43, so the hash is 1 * 59 + 43 = 102.
        final int PRIME = 59;
        int result = 1;
        final Object $processer = this.getProcesser();
        result = result * PRIME + ($processer == null ? 43 : $processer.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ReverseColorImage(processer=" + this.getProcesser() + ")";
    }

    public static class ReverseColorImageBuilder {
        private ImagebProcesser processer;

        public ReverseColorImageBuilder() {
        }

        public ReverseColorImageBuilder processer(ImagebProcesser processer) {
            this.processer = processer;
            return this;
        }

        public ReverseColorImage build() {
            return new ReverseColorImage(this.processer);
        }

        @Override
        public String toString() {
            return "ReverseColorImage.ReverseColorImageBuilder(processer=" + this.processer + ")";
        }
    }


    @Override
    public ProcessedResult process(ProcessInput params) {
        // params must carry an image, because a null image throws NullPointerException on
        // getWidth.
        Bitmap image = params.getImage();
        int width = image.getWidth();
        int height = image.getHeight();
        Bitmap processed = ImagebTool.invertBitmap(image);
        // With no next stage, the inverted bitmap is encoded here with the input's width and
        // height, which invertBitmap keeps.
        if (processer == null) {
            byte[] result = AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(processed);
            return ProcessedResult.builder()
                                  .origin(params.getOriginBytes())
                                  .result(ProcessedImage.builder().data(result).width(width).height(height).build())
                                  .build();
        }
        // Forwarding originBytes lets a later stage report the bytes the chain started from.
        ProcessInput newParam = ProcessInput.builder()
                                            .image(processed)
                                            .originBytes(params.getOriginBytes())
                                            .build();
        return processer.process(newParam);
    }
}
