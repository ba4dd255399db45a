package com.printer.psdk.imageb.type;

import android.graphics.Bitmap;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Processer input
 */
@Data
@Builder
@AllArgsConstructor
public class ProcessInput {

    /**
     * Origin input
     */
    private byte[] originBytes;

    /**
     * Decoded input
     */
    private Bitmap image;
}
