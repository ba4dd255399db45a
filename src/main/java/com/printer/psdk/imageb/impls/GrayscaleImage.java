/*
 * Chainable grey-conversion stage: process converts the input with ImagebTool.convertGreyImg, then
 * either encodes the grey bitmap as the final result or passes it, with the original bytes, to the
 * next processer. The mode field is read only by _resetPixel, which maps one Pixelb to a grey
 * level by the chosen formula; process always uses the fixed 0.3/0.59/0.11 weights. The builder
 * defaults mode to avg, and equals and hashCode compare mode and processer.
 */
package com.printer.psdk.imageb.impls;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.imageb.ImagebProcesser;
import com.printer.psdk.imageb.ImagebTool;
import com.printer.psdk.imagep.common.impls.GrayMode;
import com.printer.psdk.imageb.type.Pixelb;
import com.printer.psdk.imageb.type.ProcessInput;
import com.printer.psdk.imageb.type.ProcessedImage;
import com.printer.psdk.imageb.type.ProcessedResult;

public class GrayscaleImage extends ImagebProcesser {
    /**
     * Switching on a null mode in _resetPixel throws NullPointerException; the constructor,
     * setMode and the builder's mode(null) all accept null.
     */
    public GrayMode mode;

    /**
     * Next stage of the chain; null makes this stage produce the final result.
     */
    public ImagebProcesser processer;

    public GrayscaleImage(GrayMode mode, ImagebProcesser processer) {
        this.mode = mode;
        this.processer = processer;
    }

    public static GrayscaleImageBuilder builder() {
        return new GrayscaleImageBuilder();
    }

    public GrayMode getMode() {
        return this.mode;
    }

    public ImagebProcesser getProcesser() {
        return this.processer;
    }

    public void setMode(GrayMode mode) {
        this.mode = mode;
    }

    public void setProcesser(ImagebProcesser processer) {
        this.processer = processer;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GrayscaleImage)) return false;
        final GrayscaleImage other = (GrayscaleImage) o;
        // canEqual lets a subclass that overrides it refuse equality, which keeps equals
        // symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$mode = this.getMode();
        final Object other$mode = other.getMode();
        if (this$mode == null ? other$mode != null : !this$mode.equals(other$mode)) return false;
        final Object this$processer = this.getProcesser();
        final Object other$processer = other.getProcesser();
        if (this$processer == null ? other$processer != null : !this$processer.equals(other$processer)) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof GrayscaleImage;
    }

    @Override
    public int hashCode() {
        // Each null field contributes 43, so with both fields null the hash is (1 * 59 + 43) * 59
        // + 43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $mode = this.getMode();
        result = result * PRIME + ($mode == null ? 43 : $mode.hashCode());
        final Object $processer = this.getProcesser();
        result = result * PRIME + ($processer == null ? 43 : $processer.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "GrayscaleImage(mode=" + this.getMode() + ", processer=" + this.getProcesser() + ")";
    }

    public static class GrayscaleImageBuilder {
        private GrayMode mode;
        /**
         * modeSet makes an explicit mode(null) survive build instead of becoming avg.
         */
        private boolean modeSet;
        private ImagebProcesser processer;

        public GrayscaleImageBuilder() {
        }

        public GrayscaleImageBuilder mode(GrayMode mode) {
            this.mode = mode;
            this.modeSet = true;
            return this;
        }

        public GrayscaleImageBuilder processer(ImagebProcesser processer) {
            this.processer = processer;
            return this;
        }

        public GrayscaleImage build() {
            GrayMode mode = this.mode;
            if (!this.modeSet) {
                mode = GrayMode.avg;
            }
            // processer has no default, so an unset builder value stays null and this stage ends
            // the chain.
            return new GrayscaleImage(mode, this.processer);
        }

        @Override
        public String toString() {
            return "GrayscaleImage.GrayscaleImageBuilder(mode$value=" + this.mode + ", processer=" + this.processer + ")";
        }
    }

    @Override
    public ProcessedResult process(ProcessInput params) {
        Bitmap image = params.getImage();
        int width = image.getWidth();
        int height = image.getHeight();
        Bitmap processed = ImagebTool.convertGreyImg(image);
        // With no next stage the grey bitmap is encoded here; width and height come from the
        // input, which convertGreyImg leaves unchanged.
        if (processer == null) {
            byte[] result = AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(processed);
            return ProcessedResult.builder()
                                  .origin(params.getOriginBytes())
                                  .result(ProcessedImage.builder().data(result).width(width).height(height).build())
                                  .build();
        }

        // originBytes is forwarded so that the final stage can still return the bytes the chain
        // started from.
        ProcessInput newParam = ProcessInput.builder()
                                            .image(processed)
                                            .originBytes(params.getOriginBytes())
                                            .build();
        return processer.process(newParam);
    }

    public int _resetPixel(Pixelb pxb) {
        int r = pxb.r;
        int g = pxb.g;
        int b = pxb.b;
        // For pure red (255, 0, 0), floating, integer and shift all give 76, avg gives 85, max
        // gives 255 and min gives 0.
        switch (mode) {
            /**
             * R = (r * 0.299) <br>
             * G = (g * 0.587) <br>
             * B = (b * 0.114) <br>
             */
            case floating:
                return (int) (r * 0.299 + g * 0.587 + b * 0.114);
            /**
             * 整数法 <br>
             * Gray = (r*299 + g*587 + b*114 + 500) / 1000 <br>
             * 避免浮点运算 <br>
             */
            case integer:
                return ((r * 299) + (g * 587) + (b * 114) + 500) / 1000;
            /**
             * R 分量 (r * 77)<br>
             * G 分量 (g * 151)<br>
             * B 分量 (b * 28) <br>
             * 再右移8位, 相当于将0.3，0.59，0.11转换成整数
             * 得到的比例分别是 77 / 256 = 0.301 151 / 256 = 0.590 28 / 256 = 0.109
             */
            case shift:
                return (r * 77 + g * 151 + b * 28) >> 8;
            case avg:
                return (r + g + b) / 3;
            case red:
                return r;
            case blue:
                return b;
            case green:
                return g;
            case max:
                return Math.max(Math.max(r, g), b);
            case min:
                return Math.min(Math.min(r, g), b);
            default:
                break;
        }
        // Reached for modes without a case; it gives the same value as avg.
        return (r + g + b) / 3;
    }

}
