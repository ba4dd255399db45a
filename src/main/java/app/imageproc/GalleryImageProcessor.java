package app.imageproc;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns pictures into the black and white that a thermal printer prints: a plain cut at a threshold for text, error
 * diffusion (Floyd-Steinberg) for photos.
 */
public final class GalleryImageProcessor {

    private GalleryImageProcessor() {
    }

    private static int[] grey(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int alpha = Color.alpha(c);
            int grey = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            // transparent pixels count as the white paper
            pixels[i] = (grey * alpha + 255 * (255 - alpha)) / 255;
        }
        return pixels;
    }

    private static Bitmap toBitmap(int[] values, int width, int height) {
        int[] pixels = new int[values.length];
        for (int i = 0; i < values.length; i++) pixels[i] = values[i] == 0 ? Color.BLACK : Color.WHITE;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Every pixel darker than the threshold turns black, the others white. */
    private static Bitmap threshold(Bitmap bitmap, int threshold) {
        int[] grey = grey(bitmap);
        for (int i = 0; i < grey.length; i++) grey[i] = grey[i] < threshold ? 0 : 255;
        return toBitmap(grey, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Error diffusion: each pixel is cut at the threshold and its error passed on to the right (7/16) and the row
     * below (3/16, 5/16, 1/16), or with full = false to the right (3/8), below (3/8) and below right (2/8).
     */
    private static Bitmap diffuse(Bitmap bitmap, int threshold, boolean full) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] grey = grey(bitmap);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int old = grey[i];
                int value = old < threshold ? 0 : 255;
                grey[i] = value;
                int error = old - value;
                if (full) {
                    spread(grey, width, height, x + 1, y, error * 7 / 16);
                    spread(grey, width, height, x - 1, y + 1, error * 3 / 16);
                    spread(grey, width, height, x, y + 1, error * 5 / 16);
                    spread(grey, width, height, x + 1, y + 1, error / 16);
                } else {
                    spread(grey, width, height, x + 1, y, error * 3 / 8);
                    spread(grey, width, height, x, y + 1, error * 3 / 8);
                    spread(grey, width, height, x + 1, y + 1, error / 4);
                }
            }
        }
        return toBitmap(grey, width, height);
    }

    private static void spread(int[] grey, int width, int height, int x, int y, int error) {
        if (x < 0 || x >= width || y >= height) return;
        int i = y * width + x;
        grey[i] = Math.max(-255, Math.min(510, grey[i] + error));
    }

    /** A photo for printing: error diffusion around the given threshold. */
    public static Bitmap processGalleryImage(Bitmap bitmap, int threshold) {
        return diffuse(bitmap, threshold, true);
    }

    /** Text for printing: a plain cut at the middle grey. */
    public static Bitmap imageProcessing(Bitmap bitmap) {
        return threshold(bitmap, 128);
    }

    public static Bitmap convertGreyImgByFloyd(Bitmap bitmap) {
        return diffuse(bitmap, 128, true);
    }

    public static Bitmap convertGreyImgByFloyd2(Bitmap bitmap) {
        return diffuse(bitmap, 128, false);
    }

    public static Bitmap convertBlackWhiteFull(Bitmap bitmap) {
        return threshold(bitmap, 128);
    }
}
