package com.printer.psdk.imagep.common.types;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * processed image
 */
@Data
@AllArgsConstructor
@Builder
@ToString
public class ProcessedImage<T> {
    /**
     * image data
     */
    private T data;
    /**
     * width
     */
    private int width;
    /**
     * height
     */
    private int height;
}
