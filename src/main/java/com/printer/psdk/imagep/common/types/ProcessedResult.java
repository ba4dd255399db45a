package com.printer.psdk.imagep.common.types;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * result contain origin and result data
 */
@Data
@AllArgsConstructor
@Builder
@ToString
public class ProcessedResult<T> {

    /**
     * origin data
     */
    private byte[] origin;
    private ProcessedImage<T> result;
    /**
     * This is set only on failure, and in that case result is null.
     */
    private String message;
}
