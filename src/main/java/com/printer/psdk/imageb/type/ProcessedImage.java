package com.printer.psdk.imageb.type;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Processed image
 */
@Data
@Builder
@AllArgsConstructor
public class ProcessedImage {

    /**
     * Image bytes
     */
    private byte[] data;

    /**
     * Image width
     */
    private int width;

    /**
     * Image height
     */
    private int height;
}
