/*
 * Turns a bitmap into a black-and-white one using one of sixteen halftoning methods, all driven by
 * the red channel of each pixel. The static doDithering entry point takes a numeric op from 1 to
 * 16, builds an instance holding the threshold, and dispatches to the matching instance method.
 * Each method reads the source with getPixel and writes a new bitmap of the same size and config
 * with setPixel, so the input is never changed. Every output pixel is 0 or 255 in red, green and
 * blue, and keeps the source alpha. The error-diffusion methods share a per-call
 * int[width][height] buffer that carries quantization error forward to pixels not yet visited.
 */
package com.galnotra.android.base_lib.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import log.Logger;

public class Dithering {
    /**
     * Cut-off compared against the red value, as adjusted by each method; randomDithering compares
     * against a random value instead. No range is enforced: in simpleThreshold a value of 0 makes
     * every pixel white, and 256 makes every pixel black.
     */
    public int threshold = 128;
    /**
     * The op codes 1 to 16 are the case labels in doDithering and, minus one, the index of the
     * matching name in array.
     */
    public static final int ordered2By2Bayer = 1;
    public static final int ordered3By3Bayer = 2;
    public static final int ordered4By4Bayer = 3;
    public static final int ordered8By8Bayer = 4;
    public static final int floydSteinberg = 5;
    public static final int jarvisJudiceNinke = 6;
    public static final int sierra = 7;
    public static final int twoRowSierra = 8;
    public static final int sierraLite = 9;
    public static final int atkinson = 10;
    public static final int stucki = 11;
    public static final int burkes = 12;
    public static final int falseFloydSteinberg = 13;
    public static final int simpleLeftToRightErrorDiffusion = 14;
    public static final int randomDithering = 15;
    public static final int simpleThreshold = 16;

    /**
     * Names in the same order as the op constants, so array[op - 1] gives the label for op;
     * doDithering reads it only for logging.
     */
    public static final String[] array = { "ordered2By2Bayer", "ordered3By3Bayer", "ordered4By4Bayer", "ordered8By8Bayer", "floydSteinberg", "jarvisJudiceNinke", "sierra", "twoRowSierra", "sierraLite", "atkinson", "stucki", "burkes", "falseFloydSteinberg", "simpleLeftToRightErrorDiffusion", "randomDithering", "simpleThreshold" };

    public Dithering() {
    }

    /**
     * Stores the given value as is, with no check; the value is used as the cut-off by every
     * method that reads threshold.
     */
    public Dithering(int threshold_) {
        threshold = threshold_;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold_) {
        threshold = threshold_;
    }

    /**
     * int[][] bayer2By2Matrix = new int[][] { { 1, 3 },
     * { 4, 2 } };
     */
    public Bitmap ordered2By2Bayer(Bitmap bmpOriginal) {
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // A fresh bitmap is allocated on every call, with the source's dimensions and config; the
        // source is only read.
        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        // Indexed as [x % 2][y % 2], so x picks the row of this literal; the 2x2 pattern repeats
        // across the image.
        int[][] bayer2By2Matrix = new int[][] { { 1, 3 }, { 4, 2 } };

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixelColor = bmpOriginal.getPixel(x, y);
                int pixelAlpha = Color.alpha(pixelColor);
                int pixelRed = Color.red(pixelColor);

                int pixelResult = 0;
                // Brightens red by a fraction of itself: (red * cell) / 5 with integer division.
                // Red 100 in cell 3 becomes 100 + 300 / 5 = 160, which is white at threshold 128;
                // in cell 1 it becomes 120, which is black. Red 0 stays 0 in every cell.
                pixelRed += pixelRed * (bayer2By2Matrix[x % 2][y % 2]) / 5;

                if (pixelRed < threshold) {
                    pixelResult = 0;
                } else {
                    pixelResult = 255;
                }

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, pixelResult,
                        pixelResult, pixelResult));
            }
        }

        return bmpBinary;
    }

    /**
     * 3宫格图像抖动
     * int[][] bayer3By3Matrix = new int[][] { { 3, 7, 4 },
     * { 6, 1, 9 },
     * { 2, 8, 5 } };
     */
    public Bitmap ordered3By3Bayer(Bitmap bmpOriginal) {
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        // Each divisor below is one more than the largest cell (9 + 1 = 10 here), so the added
        // amount stays below the red value itself.
        int[][] bayer3By3Matrix = new int[][] { { 3, 7, 4 }, { 6, 1, 9 }, { 2, 8, 5 } };

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixelColor = bmpOriginal.getPixel(x, y);
                int pixelAlpha = Color.alpha(pixelColor);
                int pixelRed = Color.red(pixelColor);

                int pixelResult = 0;
                // Red 80 in cell 9 gives 80 + 720 / 10 = 152, which is white at 128; in cell 1 it
                // gives 80 + 8 = 88, which is black.
                pixelRed += (pixelRed * bayer3By3Matrix[x % 3][y % 3]) / 10;

                if (pixelRed < threshold) {
                    pixelResult = 0;
                } else {
                    pixelResult = 255;
                }

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, pixelResult,
                        pixelResult, pixelResult));
            }
        }

        return bmpBinary;
    }

    /**
     * 4宫格图像抖动
     * int[][] bayer4By4Matrix = new int[][] { { 1, 9, 3, 11 },
     * { 13, 5, 15, 7 },
     * { 4, 12, 2, 10 },
     * { 16, 8, 14, 6 } };
     */
    public Bitmap ordered4By4Bayer(Bitmap bmpOriginal) {
        int width, height;

        // 获取图片的宽高
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        int[][] bayer4By4Matrix = new int[][] { { 1, 9, 3, 11 }, { 13, 5, 15, 7 }, { 4, 12, 2, 10 }, { 16, 8, 14, 6 } };

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixelColor = bmpOriginal.getPixel(x, y);
                int pixelAlpha = Color.alpha(pixelColor);
                int pixelRed = Color.red(pixelColor);

                int pixelResult = 0;
                // Red 65 in the largest cell, 16, gives 65 + 1040 / 17 = 65 + 61 = 126, which is
                // still black. At threshold 128 any red of 65 or less is therefore black in every
                // cell of the 4x4 tile.
                pixelRed += (pixelRed * bayer4By4Matrix[x % 4][y % 4]) / 17;

                if (pixelRed < threshold) {
                    pixelResult = 0;
                } else {
                    pixelResult = 255;
                }

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, pixelResult, pixelResult, pixelResult));
            }
        }

        return bmpBinary;
    }

    /**
     * 8宫格图像抖动
     * int[][] bayer8By8Matrix = new int[][] { { 1, 49, 13, 61, 4, 52, 16, 64 },
     * { 33, 17, 45, 29, 36, 20, 48, 32 },
     * { 9, 57, 5, 53, 12, 60, 8, 56 },
     * { 41, 25, 37, 21, 44, 28, 40, 24 },
     * { 3, 51, 15, 63, 2, 50, 14, 62 },
     * { 35, 19, 47, 31, 34, 18, 46, 30 },
     * { 11, 59, 7, 55, 10, 58, 6, 54 },
     * { 43, 27, 39, 23, 42, 26, 38, 22 } };
     */
    public Bitmap ordered8By8Bayer(Bitmap bmpOriginal) {
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        int[][] bayer8By8Matrix = new int[][] { { 1, 49, 13, 61, 4, 52, 16, 64 }, { 33, 17, 45, 29, 36, 20, 48, 32 }, { 9, 57, 5, 53, 12, 60, 8, 56 }, { 41, 25, 37, 21, 44, 28, 40, 24 }, { 3, 51, 15, 63, 2, 50, 14, 62 }, { 35, 19, 47, 31, 34, 18, 46, 30 }, { 11, 59, 7, 55, 10, 58, 6, 54 }, { 43, 27, 39, 23, 42, 26, 38, 22 } };

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixelColor = bmpOriginal.getPixel(x, y);
                int pixelAlpha = Color.alpha(pixelColor);
                int pixelRed = Color.red(pixelColor);

                int pixelResult = 0;
                // With divisor 65 the boost is small for low cells: red 200 in cell 1 gives 200 +
                // 200 / 65 = 203, and in cell 64 it gives 200 + 12800 / 65 = 396.
                pixelRed += (pixelRed * bayer8By8Matrix[x % 8][y % 8]) / 65;

                if (pixelRed < threshold) {
                    pixelResult = 0;
                } else {
                    pixelResult = 255;
                }

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, pixelResult,
                        pixelResult, pixelResult));
            }
        }

        return bmpBinary;
    }

    /**
     * 7\16 空间扩散加权处理
     * local filter = new[,] { { 0, 0, 7 },
     * { 3, 5, 1 } } / 16.0;
     */
    public Bitmap floydSteinberg(Bitmap bmpOriginal) {
        int error = 0;
        int pixelRed = 0;
        int w = 1;
        int h = 1;
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());
        // Starts all zero, then accumulates error pushed from earlier pixels; once a pixel has
        // been visited it holds that pixel's quantized 0 or 255. Indexed [x][y] to match the
        // loops.
        int[][] image = new int[width][height];

        int pixelColor, pixelAlpha;

        // Bounds keep every neighbour write in range (x - 1 and x + 1 for columns, y + 1 for
        // rows). The first and last columns and the last row are never visited, so those pixels
        // keep the new bitmap's initial value.
        for (int y = 0; y < height - h; y++) {
            for (int x = w; x < width - w; x++) {
                pixelColor = bmpOriginal.getPixel(x, y);
                pixelAlpha = Color.alpha(pixelColor);

                pixelRed = Color.red(pixelColor);

                // The decision uses the source red plus whatever error has already reached this
                // pixel, so a pixel's result depends on all earlier pixels in scan order.
                if (pixelRed + image[x][y] < threshold) {
                    // A black result carries the full sum forward as positive error: red 100 with
                    // no incoming error gives error 100.
                    error = pixelRed + image[x][y];
                    image[x][y] = 0;
                } else {
                    // A white result carries a negative error: red 200 gives 200 - 255 = -55, and
                    // that darkens the neighbours.
                    error = pixelRed + image[x][y] - 255;
                    image[x][y] = 255;
                }

                // Integer division truncates toward zero, so part of the error is lost. Error 100
                // spreads as 43, 18, 31 and 6, a total of 98; error -55 gives -24 to the right
                // neighbour.
                image[x + 1][y] += error * 7 / 16;
                image[x - 1][y + 1] += error * 3 / 16;
                image[x][y + 1] += error * 5 / 16;
                image[x + 1][y + 1] += error * 1 / 16;

                // image[x][y] was just set to 0 or 255, so the output is pure black or white with
                // the source alpha.
                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, image[x][y],
                        image[x][y], image[x][y]));
            }
        }

        return bmpBinary;
    }

    /**
     * JarvisJudiceNinke处理：
     * local filter = new[,] { { 0, 0, 0, 7, 5 },
     * { 3, 5, 7, 5, 3 },
     * { 1, 3, 5, 3, 1 } } / 48.0;
     */
    public Bitmap jarvisJudiceNinke(Bitmap bmpOriginal) {
        int error = 0;
        // w and h are how far the kernel reaches sideways and downward; they set the loop margins
        // so that x ± 2 and y + 2 stay inside the buffer.
        int w = 2;
        int h = 2;
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        int[][] image = new int[width][height];

        int pixelColor, pixelAlpha, pixelRed;

        // Images narrower than 5 pixels or shorter than 3 never enter the loops, so the returned
        // bitmap has no pixels written.
        for (int y = 0; y < height - h; y++) {
            for (int x = w; x < width - w; x++) {
                pixelColor = bmpOriginal.getPixel(x, y);
                pixelAlpha = Color.alpha(pixelColor);

                pixelRed = Color.red(pixelColor);

                if (pixelRed + image[x][y] < threshold) {
                    error = pixelRed + image[x][y];
                    image[x][y] = 0;
                } else {
                    error = pixelRed + image[x][y] - 255;
                    image[x][y] = 255;
                }

                // The twelve weights add up to 48. For error 100 the right neighbour gets 700 / 48
                // = 14, and each corner two rows down gets 100 / 48 = 2.
                image[x + 1][y] += error * 7 / 48;
                image[x + 2][y] += error * 5 / 48;
                image[x - 2][y + 1] += error * 3 / 48;
                image[x - 1][y + 1] += error * 5 / 48;
                image[x][y + 1] += error * 7 / 48;
                image[x + 1][y + 1] += error * 5 / 48;
                image[x + 2][y + 1] += error * 3 / 48;
                image[x - 2][y + 2] += error * 1 / 48;
                image[x - 1][y + 2] += error * 3 / 48;
                image[x][y + 2] += error * 5 / 48;
                image[x + 1][y + 2] += error * 3 / 48;
                image[x + 2][y + 2] += error * 1 / 48;

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, image[x][y],
                        image[x][y], image[x][y]));
            }
        }

        return bmpBinary;
    }

    /**
     * Sierra处理：
     * local filter = new[,] { { 0, 0, 0, 5, 3 },
     * { 2, 4, 5, 4, 2 },
     * { 0, 2, 3, 2, 0 } } / 32.0;
     */
    public Bitmap sierra(Bitmap bmpOriginal) {
        int error = 0;
        // Same 2-column, 2-row reach as jarvisJudiceNinke, so the same loop margins apply.
        int w = 2;
        int h = 2;
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        int[][] image = new int[width][height];

        int pixelColor, pixelAlpha, pixelRed;

        for (int y = 0; y < height - h; y++) {
            for (int x = w; x < width - w; x++) {
                pixelColor = bmpOriginal.getPixel(x, y);
                pixelAlpha = Color.alpha(pixelColor);

                pixelRed = Color.red(pixelColor);

                if (pixelRed + image[x][y] < threshold) {
                    error = pixelRed + image[x][y];
                    image[x][y] = 0;
                } else {
                    error = pixelRed + image[x][y] - 255;
                    image[x][y] = 255;
                }

                // Ten weights summing to 32; the third row reaches only x - 1 to x + 1. Error 100
                // gives 15 to the right neighbour and 3 to the pixel two rows below.
                image[x + 1][y] += error * 5 / 32;
                image[x + 2][y] += error * 3 / 32;
                image[x - 2][y + 1] += error * 2 / 32;
                image[x - 1][y + 1] += error * 4 / 32;
                image[x][y + 1] += error * 5 / 32;
                image[x + 1][y + 1] += error * 4 / 32;
                image[x + 2][y + 1] += error * 2 / 32;
                image[x - 1][y + 2] += error * 2 / 32;
                image[x][y + 2] += error * 3 / 32;
                image[x + 1][y + 2] += error * 2 / 32;

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, image[x][y],
                        image[x][y], image[x][y]));
            }
        }

        return bmpBinary;
    }

    /**
     * TwoRowSierra处理
     * local filter = new[,] { { 0, 0, 0, 4, 3 },
     * { 1, 2, 3, 2, 1 } } / 16;
     */
    public Bitmap twoRowSierra(Bitmap bmpOriginal) {

        int error = 0;
        int w = 2;
        // Only one row below is touched, so h is 1 and the last row alone is skipped; the reach of
        // 2 columns still needs w = 2.
        int h = 1;
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        int[][] image = new int[width][height];

        int pixelColor, pixelAlpha, pixelRed;

        for (int y = 0; y < height - h; y++) {
            for (int x = w; x < width - w; x++) {
                pixelColor = bmpOriginal.getPixel(x, y);
                pixelAlpha = Color.alpha(pixelColor);

                pixelRed = Color.red(pixelColor);

                if (pixelRed + image[x][y] < threshold) {
                    error = pixelRed + image[x][y];
                    image[x][y] = 0;
                } else {
                    error = pixelRed + image[x][y] - 255;
                    image[x][y] = 255;
                }

                // Weights 4, 3, 1, 2, 3, 2, 1 add up to 16. Error 100 sends 25 to the right
                // neighbour and 6 to each pixel one step away.
                image[x + 1][y] += error * 4 / 16;
                image[x + 2][y] += error * 3 / 16;
                image[x - 2][y + 1] += error * 1 / 16;
                image[x - 1][y + 1] += error * 2 / 16;
                image[x][y + 1] += error * 3 / 16;
                image[x + 1][y + 1] += error * 2 / 16;
                image[x + 2][y + 1] += error * 1 / 16;

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, image[x][y],
                        image[x][y], image[x][y]));
            }
        }

        return bmpBinary;
    }

    /**
     * sierraLite处理：
     * local filter = new[,] { { 0, 0, 2 },
     * { 1, 1, 0 } } / 4.0;
     */
    public Bitmap sierraLite(Bitmap bmpOriginal) {

        int error = 0;
        int w = 1;
        int h = 1;
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        int[][] image = new int[width][height];

        int pixelColor, pixelAlpha, pixelRed;

        for (int y = 0; y < height - h; y++) {
            for (int x = w; x < width - w; x++) {
                pixelColor = bmpOriginal.getPixel(x, y);
                pixelAlpha = Color.alpha(pixelColor);

                pixelRed = Color.red(pixelColor);

                if (pixelRed + image[x][y] < threshold) {
                    error = pixelRed + image[x][y];
                    image[x][y] = 0;
                } else {
                    error = pixelRed + image[x][y] - 255;
                    image[x][y] = 255;
                }

                // Half of the error goes right and a quarter goes to each of the two pixels below:
                // error 100 spreads as 50, 25 and 25 with nothing lost. Error 3 spreads as 1, 0
                // and 0.
                image[x + 1][y] += error * 2 / 4;
                image[x - 1][y + 1] += error * 1 / 4;
                image[x][y + 1] += error * 1 / 4;

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, image[x][y],
                        image[x][y], image[x][y]));
            }
        }
        return bmpBinary;
    }

    /**
     * Atkinson处理：误差的 1/8 扩散到六个相邻像素
     */
    public Bitmap atkinson(Bitmap bmpOriginal) {
        int error = 0;
        int w = 1;
        // Writes reach y + 2, so h is 2; the reach to the left is only 1 column, so w stays 1
        // while the right margin is fixed at 2 in the loop.
        int h = 2;
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        int[][] image = new int[width][height];

        int pixelColor, pixelAlpha, pixelRed;

        // 向右扩散两个像素，所以右边界留出 2
        for (int y = 0; y < height - h; y++) {
            for (int x = w; x < width - 2; x++) {
                pixelColor = bmpOriginal.getPixel(x, y);
                pixelAlpha = Color.alpha(pixelColor);

                pixelRed = Color.red(pixelColor);

                if (pixelRed + image[x][y] < threshold) {
                    error = pixelRed + image[x][y];
                    image[x][y] = 0;
                } else {
                    error = pixelRed + image[x][y] - 255;
                    image[x][y] = 255;
                }

                // Only six of eight parts are passed on, so a quarter of the error is always
                // dropped. Error 100 gives 12 to each neighbour, 72 in all.
                image[x + 1][y] += error / 8;
                image[x + 2][y] += error / 8;
                image[x - 1][y + 1] += error / 8;
                image[x][y + 1] += error / 8;
                image[x + 1][y + 1] += error / 8;
                image[x][y + 2] += error / 8;

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, image[x][y],
                        image[x][y], image[x][y]));
            }
        }

        return bmpBinary;
    }

    /**
     * Stucki处理：
     * local filter = new[,] { { 0, 0, 0, 8, 4 },
     * { 2, 4, 8, 4, 2 },
     * { 1, 2, 4, 2, 1 } } / 42.0;
     */
    public Bitmap stucki(Bitmap bmpOriginal) {
        int error = 0;
        int w = 2;
        int h = 2;
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        int[][] image = new int[width][height];

        int pixelColor, pixelAlpha, pixelRed;

        for (int y = 0; y < height - h; y++) {
            for (int x = w; x < width - w; x++) {
                pixelColor = bmpOriginal.getPixel(x, y);
                pixelAlpha = Color.alpha(pixelColor);

                pixelRed = Color.red(pixelColor);

                if (pixelRed + image[x][y] < threshold) {
                    error = pixelRed + image[x][y];
                    image[x][y] = 0;
                } else {
                    error = pixelRed + image[x][y] - 255;
                    image[x][y] = 255;
                }

                // Weights total 42. Error 100 sends 800 / 42 = 19 to the right and below, 9 to the
                // cells weighted 4, 4 to the cells weighted 2, and 2 to the far corners.
                image[x + 1][y] += error * 8 / 42;
                image[x + 2][y] += error * 4 / 42;
                image[x - 2][y + 1] += error * 2 / 42;
                image[x - 1][y + 1] += error * 4 / 42;
                image[x][y + 1] += error * 8 / 42;
                image[x + 1][y + 1] += error * 4 / 42;
                image[x + 2][y + 1] += error * 2 / 42;
                image[x - 2][y + 2] += error * 1 / 42;
                image[x - 1][y + 2] += error * 2 / 42;
                image[x][y + 2] += error * 4 / 42;
                image[x + 1][y + 2] += error * 2 / 42;
                image[x + 2][y + 2] += error * 1 / 42;

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, image[x][y],
                        image[x][y], image[x][y]));
            }
        }

        return bmpBinary;
    }

    /**
     * Burkes处理：
     * local filter = new[,] { { 0, 0, 0, 8, 4 },
     * { 2, 4, 8, 4, 2 } } / 32.0;
     */
    public Bitmap burkes(Bitmap bmpOriginal) {

        int error = 0;
        int w = 2;
        // Two-row kernel with a reach of 2 columns: the last row and two columns on each side are
        // left unvisited.
        int h = 1;
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        int[][] image = new int[width][height];

        int pixelColor, pixelAlpha, pixelRed;

        for (int y = 0; y < height - h; y++) {
            for (int x = w; x < width - w; x++) {
                pixelColor = bmpOriginal.getPixel(x, y);
                pixelAlpha = Color.alpha(pixelColor);

                pixelRed = Color.red(pixelColor);

                if (pixelRed + image[x][y] < threshold) {
                    error = pixelRed + image[x][y];
                    image[x][y] = 0;
                } else {
                    error = pixelRed + image[x][y] - 255;
                    image[x][y] = 255;
                }

                // Weights 8, 4, 2, 4, 8, 4, 2 total 32. Error 100 gives 25 to the right neighbour
                // and to the pixel below, 12 to the cells weighted 4, and 6 to the cells weighted
                // 2.
                image[x + 1][y] += error * 8 / 32;
                image[x + 2][y] += error * 4 / 32;
                image[x - 2][y + 1] += error * 2 / 32;
                image[x - 1][y + 1] += error * 4 / 32;
                image[x][y + 1] += error * 8 / 32;
                image[x + 1][y + 1] += error * 4 / 32;
                image[x + 2][y + 1] += error * 2 / 32;

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, image[x][y],
                        image[x][y], image[x][y]));
            }
        }

        return bmpBinary;
    }

    /**
     * 3\8 空间扩散加权处理
     * local filter = new[,] { { 0, 0, 3 },
     * { 0, 3, 2 } } / 8.0;
     */
    public Bitmap falseFloydSteinberg(Bitmap bmpOriginal) {
        int error = 0;
        int w = 1;
        int h = 1;
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        int[][] image = new int[width][height];

        int pixelColor, pixelAlpha, pixelRed;

        for (int y = 0; y < height - h; y++) {
            for (int x = w; x < width - w; x++) {
                pixelColor = bmpOriginal.getPixel(x, y);
                pixelAlpha = Color.alpha(pixelColor);

                pixelRed = Color.red(pixelColor);

                if (pixelRed + image[x][y] < threshold) {
                    error = pixelRed + image[x][y];
                    image[x][y] = 0;
                } else {
                    error = pixelRed + image[x][y] - 255;
                    image[x][y] = 255;
                }

                // Three neighbours only, with nothing going to x - 1. Error 100 spreads as 37, 37
                // and 25, a total of 99. Even so, w = 1 still skips the first column.
                image[x + 1][y] += error * 3 / 8;
                image[x][y + 1] += error * 3 / 8;
                image[x + 1][y + 1] += error * 2 / 8;

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, image[x][y],
                        image[x][y], image[x][y]));

            }
        }

        return bmpBinary;
    }

    /**
     * 逐行从左到右的简单误差扩散，每行误差从 0 开始累加
     */
    public Bitmap simpleLeftToRightErrorDiffusion(Bitmap bmpOriginal) {

        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        int x, y;
        int pixelColor, pixelAlpha, pixelRed;
        int pixelResult = 0;
        int error = 0;
        int val = 0;
        // Any per-pixel error smaller than 10 in size is dropped before it joins the running
        // total.
        final int margin = 10;

        for (y = 0; y < height; y++) {
            // Error is reset at the start of each row, so nothing carries between rows; every
            // pixel, edges included, is written.
            error = 0;
            for (x = 0; x < width; x++) {
                pixelColor = bmpOriginal.getPixel(x, y);
                pixelAlpha = Color.alpha(pixelColor);
                pixelRed = Color.red(pixelColor);

                val = pixelRed;
                // The test uses red plus the running error, but val below starts from red alone,
                // without the incoming error.
                if (pixelRed + error >= threshold) {
                    pixelResult = 255;
                    // Red 100 with error 0 is black and adds 100. The next red 100 sees 200, which
                    // is white, adds 100 - 255 = -155, and the total becomes -55.
                    val -= 255;
                } else {
                    pixelResult = 0;
                }

                // A black pixel with red below 10, or a white pixel with red above 245, adds
                // nothing. Pure black and pure white areas therefore leave the total unchanged.
                if (Math.abs(val) < margin) {
                    val = 0;
                }

                error += val;

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, pixelResult,
                        pixelResult, pixelResult));
            }
        }

        return bmpBinary;
    }

    /**
     * Random抖动处理
     * 一种随机抖动的算法
     */
    public Bitmap randomDithering(Bitmap bmpOriginal) {
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixelColor = bmpOriginal.getPixel(x, y);
                int pixelAlpha = Color.alpha(pixelColor);
                int pixelRed = Color.red(pixelColor);

                // Math.random() * 1000 truncates to 0..999, and % 256 maps that to 0..255. Values
                // 0..231 come up four times out of 1000 and values 232..255 three times.
                int r = (int) (Math.random() * 1000) % 256;

                int pixelResult = 0;
                // A fresh r is drawn for every pixel, so two calls on the same image give
                // different output. Red 255 is always white, and red 0 is white only when r is 0.
                if (pixelRed < r) {
                    pixelResult = 0;
                } else {
                    pixelResult = 255;
                }

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, pixelResult,
                        pixelResult, pixelResult));
            }
        }

        return bmpBinary;
    }

    /**
     * 一种简单图片转二值
     */
    public Bitmap simpleThreshold(Bitmap bmpOriginal) {
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpBinary = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixelColor = bmpOriginal.getPixel(x, y);
                int pixelAlpha = Color.alpha(pixelColor);
                int pixelRed = Color.red(pixelColor);

                int pixelResult = 0;
                // Plain per-pixel cut with no spreading: red 127 is black and red 128 is white at
                // the default threshold.
                if (pixelRed < threshold) {
                    pixelResult = 0;
                } else {
                    pixelResult = 255;
                }

                bmpBinary.setPixel(x, y, Color.argb(pixelAlpha, pixelResult,
                        pixelResult, pixelResult));
            }
        }

        return bmpBinary;
    }

    /**
     * Two int constants, 1 and 2; no code in this class reads them.
     */
    public static class Type {
        public static final int original = 1;
        public static final int dithering = 2;
    }


    /**
     * Uses the default cut-off of 128.
     */
    public static Bitmap doDithering(Bitmap bitmap, int op)
    {
        return doDithering(bitmap, op, 128);
    }
    /**
     * Returns the dithered copy for a known op; the passed bitmap is not modified.
     */
    public static Bitmap doDithering(Bitmap bitmap, int op, int threshold)
    {
        // The string is built before the call, so array[op - 1] is evaluated here. Any op outside
        // 1..16 throws ArrayIndexOutOfBoundsException at this line, before the switch is reached.
        Logger.d("doDithering op:" + op + "\t\tthreshold:" + threshold + "\t\tbitmap config" + bitmap.getConfig().toString() + "\top:" + array[op - 1]);

        // A new instance per call carries the threshold into the instance methods, which read it
        // from the field.
        Dithering dithering = new Dithering(threshold);
        // Each case replaces the local reference with the new bitmap that the chosen method
        // returns.
        switch(op)
        {
            case ordered2By2Bayer:
                bitmap = dithering.ordered2By2Bayer(bitmap);
                break;
            case ordered3By3Bayer:
                bitmap = dithering.ordered3By3Bayer(bitmap);
                break;
            case ordered4By4Bayer:
                bitmap = dithering.ordered4By4Bayer(bitmap);
                break;
            case ordered8By8Bayer:
                bitmap = dithering.ordered8By8Bayer(bitmap);
                break;
            case floydSteinberg:
                bitmap = dithering.floydSteinberg(bitmap);
                break;
            case jarvisJudiceNinke:
                bitmap = dithering.jarvisJudiceNinke(bitmap);
                break;
            case sierra:
                bitmap = dithering.sierra(bitmap);
                break;
            case twoRowSierra:
                bitmap = dithering.twoRowSierra(bitmap);
                break;
            case sierraLite:
                bitmap = dithering.sierraLite(bitmap);
                break;
            case atkinson:
                bitmap = dithering.atkinson(bitmap);
                break;
            case stucki:
                bitmap = dithering.stucki(bitmap);
                break;
            case burkes:
                bitmap = dithering.burkes(bitmap);
                break;
            case falseFloydSteinberg:
                bitmap = dithering.falseFloydSteinberg(bitmap);
                break;
            case simpleLeftToRightErrorDiffusion:
                bitmap = dithering.simpleLeftToRightErrorDiffusion(bitmap);
                break;
            case randomDithering:
                bitmap = dithering.randomDithering(bitmap);
                break;
            case simpleThreshold:
                bitmap = dithering.simpleThreshold(bitmap);
                break;
            // Leaves bitmap as the original reference, so the input itself would be returned.
            default:break;
        }
        return bitmap;
    }


}
