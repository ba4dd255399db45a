/*
 * Static pixel helpers over Android Bitmaps. The whole-image transforms read every pixel into a
 * row-major int array, rewrite each ARGB value and write the result into a fresh ARGB_8888 bitmap
 * of the same size, so the input bitmap keeps its pixels. The other helpers split or pack single
 * colors and move pixels between bitmaps and flat byte arrays.
 */
package com.printer.psdk.imageb;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.psdk.imageb.type.Pixelb;

public class ImagebTool {
    /**
     * Each color channel c becomes 255 - c and alpha is kept, so opaque 0xFF336699 becomes
     * 0xFFCC9966.
     */
    public static Bitmap invertBitmap(Bitmap original) {
        int imageWidth = original.getWidth();
        int imageHeight = original.getHeight();
        int size = imageWidth * imageHeight;

        int[] pixels = new int[size];
        int[] resultPixels = new int[size];
        // j indexes the flat array and advances once per inner step, following the row-major order
        // that getPixels filled.
        int j = 0;

        original.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

        for (int i = 0; i < imageHeight; i++) {
            for (int k = 0; k < imageWidth; k++) {
                int pixVal = pixels[j];
                int pixA = (pixVal >> 24) & 0xff;
                int pixR = 255 - ((pixVal >> 16) & 0xff);
                int pixG = 255 - ((pixVal >> 8) & 0xff);
                int pixB = 255 - (pixVal & 0xff);
                resultPixels[j] = (pixA << 24) | (pixR << 16) | (pixG << 8) | pixB;
                j++;
            }
        }

        Bitmap resultImg = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        resultImg.setPixels(resultPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        return resultImg;
    }

    /**
     * Grey is 0.3R + 0.59G + 0.11B, truncated to int and copied into all three channels; pure red
     * 0xFFFF0000 gives 76.5, so 0xFF4C4C4C.
     */
    public static Bitmap convertGreyImg(Bitmap original) {
        int imgWidth = original.getWidth();
        int imgHeight = original.getHeight();
        int size = imgWidth * imgHeight;

        int[] pixels = new int[size];
        int[] resultPixels = new int[size];
        double R, G, B, GREY;
        // Output alpha is forced to opaque, and the source alpha is dropped.
        int alpha = 0xFF << 24;

        original.getPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);

        int k = 0;
        for (int i = 0; i < imgHeight; i++) {
            for (int j = 0; j < imgWidth; j++) {
                int pixvalue = pixels[k];

                R = (pixvalue & 0xff0000) >> 16;
                G = (pixvalue & 0xff00) >> 8;
                B = (pixvalue & 0xff);

                GREY = R * 0.3 + G * 0.59 + B * 0.11;
                resultPixels[k] = alpha | ((int) GREY << 16) | ((int) GREY << 8) | (int) GREY;

                k += 1;
            }
        }

        Bitmap resultImg = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        resultImg.setPixels(resultPixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        return resultImg;
    }

    /**
     * Computes the same weighted grey as convertGreyImg, but keeps the source alpha and then makes
     * every pixel either black or white.
     */
    public static Bitmap zeroAndOne(Bitmap original) {
        int width = original.getWidth();
        int height = original.getHeight();
        Bitmap newbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int pixColor;
        int pixR, pixG, pixB, alpha;

        int newColor = 0;

        int[] resultPixels = new int[width * height];
        int[] pixels = new int[width * height];
        int idx = 0;
        original.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int chunk = 0; chunk < width * height; chunk++) {
            pixColor = pixels[chunk];
            pixR = Color.red(pixColor);
            pixG = Color.green(pixColor);
            pixB = Color.blue(pixColor);
            alpha = Color.alpha(pixColor);

            newColor = (int) (0.3 * pixR + 0.59 * pixG + 0.11 * pixB);

            if (newColor > 255) {
                newColor = 255;
            }
            if (newColor < 0) {
                newColor = 0;
            }

            // Only a grey of exactly 0 stays black: RGB(3,0,0) gives 0.9, truncated to 0, so
            // black, while RGB(4,0,0) gives 1.2, truncated to 1, so white.
            if (newColor != 0) {
                newColor = 255;
            }
            newColor = Color.argb(alpha, newColor, newColor, newColor);
            resultPixels[idx] = newColor;
            idx += 1;
        }
        newbmp.setPixels(resultPixels, 0, width, 0, 0, width, height);
        return newbmp;
    }

    /**
     * The (byte) cast keeps the low 8 bits of the ARGB int, which is the blue channel, so the
     * array holds one byte per pixel, row by row.
     */
    public static byte[] pickAllRGBA(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        byte[] arrays = new byte[width * height];

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int tmpColor = bmp.getPixel(j, i);
                arrays[i * width + j] = (byte) tmpColor;
            }
        }
        return arrays;
    }

    /**
     * Reads four bytes per pixel in r, g, b, a order, so arrays needs at least width * height * 4
     * entries or the loop throws ArrayIndexOutOfBoundsException; every written pixel is opaque.
     */
    public static void resetImageRGBA(Bitmap bmp, byte[] arrays) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int index = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Java bytes are signed, so values above 127 arrive negative; getIntFromColor
                // masks them back, so -1 becomes 255.
                int r = arrays[index];
                int g = arrays[index + 1];
                int b = arrays[index + 2];
                int a = arrays[index + 3];
                int tempColor = getIntFromColor(r, g, b);
                bmp.setPixel(j, i, tempColor);
                index += 4;
            }
        }
    }

    /**
     * The fourth Pixelb argument is always 0xFF, so the pixel's own alpha is not carried over.
     */
    public static Pixelb extractColor(Bitmap bmp, int x, int y) {
        int colorVal = bmp.getPixel(x, y);
        int r_v = (0xFF0000 & colorVal) >> 16;
        int g_v = (0x00FF00 & colorVal) >> 8;
        int b_v = (0x0000FF & colorVal);
        return new Pixelb(r_v, g_v, b_v, 0xFF);
    }

    /**
     * The masks keep only the low 8 bits of each input, so -1 becomes 255 and 256 becomes 0; alpha
     * is always 255.
     */
    public static int getIntFromColor(int r, int g, int b) {
        return (255 << 24) | ((r << 16) & 0xff0000) | ((g << 8) & 0xff00) | (b & 0xff);
    }

    /**
     * Byte offset of pixel (x, y) in a row-major buffer of 4 bytes per pixel; with width 10, x 2
     * and y 1 it gives 8 + 40 = 48.
     */
    public static int pxRound(int imageW, int x, int y) {
        return (x * 4) + y * imageW * 4;
    }
}
