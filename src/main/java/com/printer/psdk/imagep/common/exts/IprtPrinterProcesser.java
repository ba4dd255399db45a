/*
 * Packs a source image into 1-bit rows for a printer. The image is first run through
 * GrayscaleImage, with a ReverseColorImage stage added when reverse is set. Each pixel whose
 * channel average falls below the threshold then sets one bit, and the packed bytes are
 * zlib-compressed when compress is on. The builder defaults are tspl, threshold 190, compression
 * on and no reversal, and process returns the width and height in pixels along with the bytes.
 */
package com.printer.psdk.imagep.common.exts;

import com.printer.psdk.imagep.common.impls.GrayscaleImage;
import com.printer.psdk.imagep.common.impls.ReverseColorImage;
import com.printer.psdk.imagep.common.thr.ImagepException;
import com.printer.psdk.imagep.common.types.GrayOptions;
import com.printer.psdk.imagep.common.types.ISourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedImage;
import com.printer.psdk.imagep.common.types.ProcessedResult;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * Converts a source image into printer binary image data
 */
@AllArgsConstructor
@Data
@Builder
@ToString
public class IprtPrinterProcesser<T extends ISourceImage> {

    /**
     * which printer command
     */
    @Builder.Default
    private String command = "tspl";
    @Builder.Default
    private int threshold = 190;
    @Builder.Default
    private boolean compress = true;
    @Builder.Default
    private boolean reverse = false;

    /**
     * For tspl without compression every byte is inverted, so dark pixels become 0 bits and
     * padding bits become 1; every other combination returns the raw packing.
     */
    private byte[] convertToPrinterBinaryImage(T t, int threshold) throws ImagepException {
        if (command.equals("tspl") && !compress) {
            return convertToPrinterBinaryImageReverse(convertToPrinterBinaryImageRaw(t, threshold));
        }
        return convertToPrinterBinaryImageRaw(t, threshold);
    }

    private byte[] convertToPrinterBinaryImageRaw(T t, final int threshold) throws ImagepException {
        int imgWidth = t.getWidth();
        int imgHeight = t.getHeight();
        try {
            int loop1, loop2;
            // Each row takes width/8 bytes rounded up: a 10-pixel-wide row needs 2 bytes, and the
            // last 6 bits of the second byte stay 0.
            if (imgWidth % 8 == 0)
                loop1 = imgWidth / 8;
            else
                loop1 = imgWidth / 8 + 1;

            loop2 = imgHeight;
            byte data[] = new byte[loop1 * loop2];
            int idx = 0;
            int index = 0;
            for (int i = 0; i < loop2; ++i) {
                index = 0;
                for (int j = 0; j < imgWidth; ++j) {
                    ++index;
                    int pixelInt = t.pixel(j, i);
                    // index counts 1 to 8 within the current byte, and the ninth pixel moves on to
                    // the next byte, so pixel j=10 lands in byte 1 at index 3.
                    if (index > 8) {
                        idx++;
                        index = 1;
                    }
                    // opaque white pixels are skipped
                    if (pixelInt != -1) {
                        // Bits are filled most significant first, so index 3 gives the mask 0x20.
                        int value = 0x80 >> (index - 1);
                        int r = (0xFF0000 & pixelInt) >> 16;
                        int g = (0xFF00 & pixelInt) >> 8;
                        int b = 0xFF & pixelInt;
                        int avg = (b + g + r) / 3;

                        // A bit is set only for dark pixels: an average of 120 sets it against
                        // threshold 190, and an average of 200 does not.
                        if (avg < threshold) {
                            data[idx] |= value;
                        }
                    }
                }
                // Jumping to the first byte of the next row keeps every row aligned to its own
                // bytes, whatever padding the row before it had.
                idx = loop1 * (i + 1);
            }
            return data;
        } catch (Exception e) {
            throw new ImagepException(e.getMessage(), e);
        }
    }

    private byte[] convertToPrinterBinaryImageReverse(byte[] data) {
        if (data == null) {
            return null;
        }
        byte a[] = new byte[data.length];
        for (int i = 0; i < a.length; i++) {
            a[i] = (byte) ~data[i];
        }
        return a;
    }

    public ProcessedResult<byte[]> process(ProcessInput<T> input) throws ImagepException {
        GrayscaleImage<T> grayscaleImage = new GrayscaleImage<>(GrayOptions.builder().threshold(this.threshold).mode(GrayOptions.Mode.avg).build(), this.reverse ? new ReverseColorImage() : null);
        ProcessedResult<T> res = grayscaleImage.process(input);
        // When the grayscale step yields no result, the return carries the origin bytes and a
        // message but no image.
        if (res.getResult() == null) {
            return ProcessedResult.<byte[]>builder().origin(input.getOriginBytes()).message("Failed to process gray scale:" + res.getMessage()).build();
        }
        ProcessedImage<T> result = res.getResult();
        byte[] binary = this.convertToPrinterBinaryImage(result.getData(), this.threshold);
        byte[] zipped = null;
        if (this.compress) {
            ZCDataCompressor compressor = new ZCDataCompressor();
            zipped = compressor.compress(binary);
        } else {
            zipped = binary;
        }
        return ProcessedResult.<byte[]>builder()
                .origin(input.getOriginBytes())
                .result(ProcessedImage.<byte[]>builder().data(zipped).width(result.getWidth()).height(result.getHeight()).build())
                .build();
    }

}
