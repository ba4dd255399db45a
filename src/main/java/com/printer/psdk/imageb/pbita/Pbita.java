/*
 * Turns a decoded bitmap into binary printer image data by converting it to grayscale, optionally
 * inverting the grays, thresholding, and then either compressing the bits or flipping them. A
 * failure in the grayscale, reverse or binarization step comes back as a ProcessedResult with a
 * null result, the original bytes and a message. An AlgorithmException from binarization or
 * compression is rethrown unchecked instead. The bitmap's width and height are read once and
 * reused for thresholding and for the returned image.
 */
package com.printer.psdk.imageb.pbita;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.android.image.AndroidImageAlgorithmTypes;
import com.printer.psdk.algorithm.common.data.impls.ZCDataCompressor;
import com.printer.psdk.algorithm.common.image.impls.AbstractGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;
import com.printer.psdk.imageb.ImagebProcesser;
import com.printer.psdk.imageb.impls.GrayscaleImage;
import com.printer.psdk.imageb.impls.ReverseColorImage;
import com.printer.psdk.imageb.type.ProcessInput;
import com.printer.psdk.imageb.type.ProcessedImage;
import com.printer.psdk.imageb.type.ProcessedResult;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Binary image processer
 */
@Builder
@Data
@AllArgsConstructor
public class Pbita extends ImagebProcesser {

    /**
     * defaults to 190
     */
    private @Builder.Default int threshold = 190;

    /**
     * defaults to true
     */
    private @Builder.Default boolean compress = true;

    /**
     * defaults to false
     */
    private @Builder.Default boolean reverse = false;

    @Override
    public ProcessedResult process(ProcessInput data) {
        // The input must carry a non-null bitmap; its size is captured here because later steps
        // only pass raw byte arrays.
        Bitmap image = data.getImage();
        int width = image.getWidth();
        int height = image.getHeight();
        // The grayscale step gets the whole input, and a null result is the only failure signal
        // checked.
        ProcessedResult grayRes = GrayscaleImage.builder().build().process(data);
        if (grayRes.getResult() == null) {
            return ProcessedResult.builder()
                    .origin(data.getOriginBytes())
                    .message("Failed to process gray scale:" + grayRes.getMessage())
                    .build(); // 灰度转换失败
        }
        byte[] grayImgBytes = null;
        // Inversion runs on gray bytes before thresholding, so the threshold is compared against
        // the inverted grays.
        if (reverse) {
            ProcessedResult reverseRes = ReverseColorImage.builder().build().processWithBytes(grayRes.getResult()
                    .getData());
            if (reverseRes.getResult() == null) {
                return ProcessedResult.builder()
                        .origin(data.getOriginBytes())
                        .message("Failed to process reverse:" + reverseRes.getMessage())
                        .build(); // 反色失败
            }
            grayImgBytes = reverseRes.getResult().getData();
        } else {
            grayImgBytes = grayRes.getResult().getData();
        }
        // The converter needs the bitmap's width and height alongside the gray bytes, since the
        // byte array alone carries no dimensions.
        AbstractGenericGrayBinaryImageAlgorithm algorithm = new AndroidGenericGrayBinaryImageAlgorithm();
        byte[] binData = null;
        try {
            // 转换为位图
            binData = algorithm.convert(OriginImageInput.<AndroidImageAlgorithmTypes.GrayBinaryImageConfig>builder()
                    .image(grayImgBytes) // 灰度图片(开启反色时为反色后的图片)
                    .special(AndroidImageAlgorithmTypes.GrayBinaryImageConfig.builder()
                            .width(width)
                            .height(height)
                            .grayThreshold(threshold)
                            .build())
                    .build());
            // Bits are flipped only on the uncompressed path; compressed output keeps the
            // converter's bit polarity.
            if (!compress) {
                // 未执行压缩处理时期望的位图数据应该是黑点为0
                binData = convertToPrinterBinaryImageReverse(binData);
            }
        } catch (AlgorithmException e) {
            // Wrapping keeps the original exception as the cause, but callers get an exception
            // here rather than a failure result.
            throw new RuntimeException(e.getMessage(), e);
        }
        // This is reached only when conversion returned null without throwing.
        if (binData == null) {
            return ProcessedResult.builder()
                    .origin(data.getOriginBytes())
                    .message("Failed to process bitimg")
                    .build(); // 位图转换失败
        }
        if (compress) {
            // 执行压缩
            ZCDataCompressor compressor = new ZCDataCompressor();
            try {
                // The compressed array replaces the bit data, so the result's data length need not
                // match width and height.
                binData = compressor.compress(binData);
            } catch (AlgorithmException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        // On success the result carries the final bytes with the original dimensions and no
        // message.
        return ProcessedResult.builder()
                .origin(data.getOriginBytes())
                .result(ProcessedImage.builder()
                        .data(binData)
                        .width(width)
                        .height(height)
                        .build())
                .build();
    }

    /**
     * 对bitmap进行反色
     */
    private byte[] convertToPrinterBinaryImageReverse(byte[] content) {
        if (content == null) {
            return null;
        }
        // A new array is filled, leaving the input untouched; an empty input gives an empty
        // result.
        byte[] result = new byte[content.length];
        for (int i = 0; i < content.length; i++) {
            // Bitwise NOT flips all eight bits, for example 0x0F becomes 0xF0.
            result[i] = (byte) (~content[i]);
        }
        return result;
    }
}
