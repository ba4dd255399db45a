/*
 * Gives source images three pixel-wise transforms: black-and-white by a threshold test, gray
 * conversion, and channel inversion. All three rest on one core that reads every pixel with
 * getRGB, maps each through a callback and writes the results back with setRGB. Each transform
 * changes this image in place and returns it, so later calls also alter what an earlier call
 * returned.
 */
package com.printer.psdk.imagep.common.types;

import com.printer.psdk.imageb.type.Pixelb;

/**
 * Base source image with pixel-wise processing helpers
 */
public abstract class ISourceImage implements _ISourceImage {

    // Convert colors into black and white
    public ISourceImage binaryImage(final ThresholdOptions options) {
        return _handleImage(new HandleCallback() {

            @Override
            public Pixelb call(Pixelb d) {
                int output = 0;
                // White pixels become 255 on every channel and all others become 0.
                if (options.isWhite(d)) {
                    output = 0xff;
                }
                return Pixelb.rgb(output, output, output);
            }
        });
    }

    // Convert colored images to grayscale images
    public ISourceImage grayImage(final GrayOptions options) {
        return _handleImage(new HandleCallback() {

            @Override
            public Pixelb call(Pixelb d) {
                int gray = options.gray(d);
                return Pixelb.rgb(gray, gray, gray);
            }
        });
    }

    public ISourceImage reverseImage() {
        return _handleImage(new HandleCallback() {

            @Override
            public Pixelb call(Pixelb d) {
                int red = (255 - d.r);
                int green = (255 - d.g);
                int blue = (255 - d.b);
                return Pixelb.rgb(red, green, blue);
            }
        });
    }

    // Graphics processing core
    private ISourceImage _handleImage(HandleCallback callback) {
        int src_w = this.getWidth();
        int src_h = this.getHeight();
        final int[] src_pixels = new int[src_w * src_h];
        final int[] dest_pixels = new int[src_w * src_h];
        // Pixels are read row by row with a scan width equal to the image width, so pixel (x, y)
        // sits at index y*width+x.
        this.getRGB(0, 0, src_w, src_h, src_pixels, 0, src_w);

        for (int i = 0; i < src_pixels.length; i++) {
            int color = src_pixels[i];
            // Alpha is dropped here, and colorToInt later forces it to 0xff, so every output pixel
            // is opaque.
            int R = (color & 0xff0000) >> 16;
            int G = (color & 0xff00) >> 8;
            int B = (color & 0xff);

            Pixelb c = callback.call(Pixelb.rgb(R, G, B));

            R = c.r;
            G = c.g;
            B = c.b;

            dest_pixels[i] = colorToInt(R, G, B);
        }

        this.setRGB(0, 0, src_w, src_h, dest_pixels, 0, src_w);
        return this;
    }

    private int colorToInt(int R, int G, int B) {
        // Each channel is shifted and masked to its own byte, so (255, 0, 128) becomes 0xFFFF0080.
        return 0xff000000 | (R << 16 & 0x00ff0000) | (G << 8 & 0x0000ff00) | (B & 0x000000ff);
    }

    public interface HandleCallback {
        Pixelb call(Pixelb d);
    }
}
