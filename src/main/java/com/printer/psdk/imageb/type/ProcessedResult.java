package com.printer.psdk.imageb.type;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Processed result
 */
@Data
@Builder
@AllArgsConstructor
public class ProcessedResult {

    /**
     * Origin input
     */
    private byte[] origin;

    /**
     * Processed result, <code>null</code> means failure
     */
    private ProcessedImage result;

    /**
     * If failed, details about error
     */
    private String message;
}
