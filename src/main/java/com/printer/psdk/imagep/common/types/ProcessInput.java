/*
 * Pairs an image with its original bytes, which the constructor leaves null.
 */
package com.printer.psdk.imagep.common.types;

import lombok.Data;

@Data
public class ProcessInput<T extends ISourceImage> {
    private byte[] originBytes;
    private T image;

    public ProcessInput(T image) {
        this.image = image;
    }
}
