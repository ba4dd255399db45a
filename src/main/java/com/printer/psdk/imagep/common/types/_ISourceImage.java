/*
 * Abstracts a source image for the image pipeline: width and height queries, encoding to bytes,
 * bulk pixel reads and writes through int arrays, single-pixel lookup, and creation of a new image
 * of given size.
 */
package com.printer.psdk.imagep.common.types;

import com.printer.psdk.imagep.common.thr.ImagepException;

public interface _ISourceImage {
    byte[] bytes() throws ImagepException;

    void getRGB(int startX, int startY, int w, int h, int[] rgbArray, int offset, int scansize);

    int getHeight();

    int getWidth();

    ISourceImage createImage(int targetWidth, int targetHeight);

    void setRGB(int startX, int startY, int w, int h, int[] rgbArray, int offset, int scansize);

    int pixel(int w, int h);
}
