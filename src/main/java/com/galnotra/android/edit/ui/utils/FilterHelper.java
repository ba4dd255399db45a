/*
 * Implements photo filters for Android Bitmaps in two styles. OpenCV filters copy the Bitmap into
 * a Mat with Utils.bitmapToMat, transform it, and write the Mat back into a fresh ARGB_8888 bitmap
 * with Utils.matToBitmap. Per-pixel filters read channels with Color.red/green/blue, apply integer
 * or double arithmetic, and clamp results to 255. The colordodge helper is shared by SuMiao and
 * ColorDodgeBlend, and ReduceBackGround chains ReduceBackGroundAlgorithm into ImageSharp.
 * filterBitmap maps an integer position to one filter, and no state is shared between calls. The
 * OpenCV native library must be loaded before any method here creates a Mat.
 */
package com.galnotra.android.edit.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import cn.com.superLei.aoparms.annotation.TimeLog;

import log.Logger;

import java.nio.IntBuffer;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class FilterHelper {
    /**
     * Builds a pencil-sketch image in three passes over a 4-channel RGBA Mat: lightness gray, its
     * inverse, then a color dodge of the gray with the blurred inverse. Every pass reads and
     * writes pixels one at a time through Mat.get/put.
     */
    public static Bitmap fastDraw(Bitmap bitmap) {
        // Load the source image in color
        Mat srcBitmap = new Mat();
        Utils.bitmapToMat(bitmap, srcBitmap);
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Has the source's size and type, so the 4-element pixel arrays cloned from srcBitmap can
        // be put here directly. The fourth element, alpha, is carried over unchanged.
        Mat gray = new Mat(srcBitmap.size(), srcBitmap.type());
        Mat dstImage = srcBitmap.clone();
        for (int i = 0; i < srcBitmap.rows(); i++) {
            for (int j = 0; j < srcBitmap.cols(); j++) {
                double[] rgb = srcBitmap.get(i, j).clone();
                double maxValue = Math.max(rgb[0], rgb[1]);
                maxValue = Math.max(maxValue, rgb[2]);
                double minValue = Math.min(rgb[0], rgb[1]);
                minValue = Math.min(minValue, rgb[2]);
                for (int k = 0; k < 3; k++) {
                    // Lightness is the midpoint of the largest and smallest channel. For example,
                    // (200, 100, 50) gives (200 + 50) / 2 = 125 in each of the first three
                    // channels.
                    rgb[k] = (maxValue + minValue) / 2;
                }
                gray.put(i, j, rgb);
            }
        }


        //inverse the gray image 反相操作
        Mat inverse_gray = new Mat(srcBitmap.size(), srcBitmap.type());
        for (int i = 0; i < gray.rows(); i++) {
            for (int j = 0; j < gray.cols(); j++) {
                double[] rgb = gray.get(i, j).clone();
                double[] res = inverse_gray.get(i, j).clone();
                for (int k = 0; k < 3; k++) {
                    // Only the three color channels are inverted, so a gray value of 125 becomes
                    // 130.
                    res[k] = 255 - rgb[k];
                }
                inverse_gray.put(i, j, res);
            }
        }


        //对反相图进行高斯模糊，实现柔化效果
        Imgproc.GaussianBlur(inverse_gray, inverse_gray, new Size(7, 7), 0);

        //颜色减淡操作
        for (int i = 0; i < gray.rows(); i++) {
            for (int j = 0; j < gray.cols(); j++) {
                double[] rgb_gray_src = gray.get(i, j).clone();
                double[] rgb_inverse_gray = inverse_gray.get(i, j).clone();
                double[] rgb_dst = dstImage.get(i, j).clone();
                //color dodge operation
                for (int k = 0; k < 3; k++) {
                    // Color dodge in double arithmetic, gray + gray * inv / (255 - inv). The blur
                    // just above matters: with the unblurred inverse inv = 255 - gray, this always
                    // equals 255. With gray 100 and blurred inv 128, it gives 100 + 12800 / 127 ≈
                    // 200.8.
                    rgb_dst[k] = rgb_gray_src[k] + rgb_gray_src[k] * rgb_inverse_gray[k] / (255 - rgb_inverse_gray[k]);
                    rgb_dst[k] = Math.min(rgb_dst[k], 255); //处理非法值
                }
                dstImage.put(i, j, rgb_dst);

            }
        }
        // dstImage started as a clone of the source, so each pixel's alpha still comes from the
        // input.
        Utils.matToBitmap(dstImage, dstBitmap);

        return dstBitmap;
    }

    /**
     * 铅笔草图效果
     */
    public static Bitmap stickFigure(Bitmap bitmap) {

        // Load the original image in color format
        Mat srcImage = new Mat();
        Mat grayImage = new Mat();
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.bitmapToMat(bitmap, srcImage);
        Imgproc.GaussianBlur(srcImage, grayImage, new Size(3, 3), 0, 0);
        Imgproc.cvtColor(srcImage, grayImage, Imgproc.COLOR_RGBA2GRAY);
        // grayImage is written three times here, and only this Canny result reaches the copy
        // below. It is a single-channel map with 255 on edges and 0 elsewhere.
        Imgproc.Canny(srcImage, grayImage, 20, 200);
        // Create a new image with a white background
        Mat dstImage = new Mat(srcImage.size(), CvType.CV_8UC3, new Scalar(255, 255, 255));

        // Create a black image
        Mat blackImage = new Mat(srcImage.size(), CvType.CV_8UC3, new Scalar(0, 0, 0));

        // Copies black only where the edge mask is non-zero, so the result shows black edge lines
        // on white.
        blackImage.copyTo(dstImage, grayImage);
        Utils.matToBitmap(dstImage, dstBitmap);
        return dstBitmap;
    }

    /**
     * 复制取消背景，增强笔画
     */
    public static Bitmap ReduceBackGround(Bitmap bitmap) {
        Mat src_path = new Mat();
        Mat dst_path = new Mat();
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Utils.bitmapToMat(bitmap, src_path);
        Imgproc.cvtColor(src_path, src_path, Imgproc.COLOR_RGBA2GRAY);
        // Scales to floats in 0..1 so the division in ReduceBackGroundAlgorithm yields ratios
        // instead of saturated 8-bit values.
        src_path.convertTo(src_path, CvType.CV_32FC1, 1.0 / 255.0);
        // Type 0 selects the 101x101 box blur as the background estimate.
        dst_path = ReduceBackGroundAlgorithm(src_path, 0);
        int size = 1;
        Imgproc.GaussianBlur(dst_path, dst_path, new Size(size, size), 0, 0, Core.BORDER_REFLECT101);
        // Sets a pixel to 255 when it exceeds the mean of its 31x31 block minus 30, and to 0
        // otherwise. Paper at 255 inside a block averaging 240 stays white because 255 > 210. An
        // ink pixel at 64 turns black.
        Imgproc.adaptiveThreshold(dst_path, dst_path, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 31, 30);
        Utils.matToBitmap(dst_path, dstBitmap);
        return dstBitmap;
    }

    /**
     * Unsharp mask: result = mat + (nAmount / 100) * (mat - blurred mat), with a 7x7 Gaussian of
     * sigma 3. On 8-bit input, subtract clamps negative differences to 0. On float input, as
     * passed by ReduceBackGroundAlgorithm, negative differences are kept.
     */
    public static Mat ImageSharp(Mat mat, int nAmount) {
        Mat reMat = new Mat();
        Mat cvFGaussianMat = new Mat();

        //1.高斯模糊
        Imgproc.GaussianBlur(mat, cvFGaussianMat,
                new Size(7, 7),
                3, 3, Core.BORDER_REFLECT101);

        Mat cvFSub = new Mat();

        Core.subtract(mat, cvFGaussianMat, cvFSub);

        // The cast applies to nAmount before the division, so this is float division and 101
        // yields a weight of 1.01. For example, a pixel of 1.0 over a blurred value of 0.9 becomes
        // 1.0 + 1.01 * 0.1 = 1.101.
        Core.addWeighted(mat, 1.0, cvFSub, (float) nAmount / 100.0f, 0.0, reMat);

        return reMat;
    }


    /**
     * Flattens uneven lighting by dividing each pixel by a local average. Type 1 averages with a
     * 31x31 Gaussian, and any other value uses a 101x101 box blur.
     */
    public static Mat ReduceBackGroundAlgorithm(Mat src_path, int type) {

        Mat dst_path = new Mat();
        Mat blurSrc = new Mat();

        if (type == 1)
            Imgproc.GaussianBlur(src_path, blurSrc, new Size(31, 31), 0, 0, Core.BORDER_REFLECT101);
        else
            Imgproc.blur(src_path, blurSrc, new Size(101, 101));

        // Background pixels come out near 1.0 because each roughly matches its local average. Ink
        // of 0.2 under a local average of 0.8 comes out as 0.25.
        Core.divide(src_path, blurSrc, dst_path);

        dst_path = ImageSharp(dst_path, 101);
        // Scales back to 0..255 with saturation, so ratios of 1.0 or more, including those pushed
        // up by the sharpening, all become 255.
        dst_path.convertTo(dst_path, CvType.CV_8UC1, 255.0);
        return dst_path;
    }

    /**
     * 变为灰度图
     */
    public static Bitmap grayscale(Bitmap bitmap) {
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0 makes the color matrix map every pixel to its luminance. Drawing
        // through the paint keeps the source alpha.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return dstBitmap;
    }

    /**
     * 负片
     */
    public static Bitmap negative(Bitmap bitmap) {
        // Draws the source through a color filter built from FilterBitMapUtil.colormatrix_fanse
        // onto a new bitmap of the same size.
        ColorMatrixColorFilter colorMatrix = new ColorMatrixColorFilter(FilterBitMapUtil.colormatrix_fanse);
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(colorMatrix);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return dstBitmap;
    }


    public static Bitmap theshold(Bitmap bitmap) {
        Mat srcBitmap = new Mat();
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Convert to grayscale
        Utils.bitmapToMat(bitmap, srcBitmap);
        Mat dstMat = new Mat();
        Imgproc.cvtColor(srcBitmap, srcBitmap, Imgproc.COLOR_RGB2GRAY);
        Core.bitwise_not(srcBitmap, srcBitmap);
        // After bitwise_not, a gray value g becomes 255 - g, and the inverse threshold outputs 0
        // when that exceeds 100. So g < 155 turns black and g >= 155 turns white: g = 200 gives
        // 55, which maps to 255.
        Imgproc.threshold(srcBitmap, dstMat, 100, 255, Imgproc.THRESH_BINARY_INV);
        Utils.matToBitmap(dstMat, dstBitmap);
        return dstBitmap;
    }

    public static Bitmap RGB2Gray(Bitmap bitmap) {
        Mat srcBitmap = new Mat();
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Convert to grayscale
        Utils.bitmapToMat(bitmap, srcBitmap);
        // The result has a single channel, and matToBitmap expands it so red, green and blue are
        // equal in every output pixel.
        Imgproc.cvtColor(srcBitmap, srcBitmap, Imgproc.COLOR_RGB2GRAY);
        Utils.matToBitmap(srcBitmap, dstBitmap);
        return dstBitmap;
    }

    public static Bitmap Lunkuo(Bitmap bitmap) {
        Mat src_path = new Mat();
        Mat dis_path = new Mat();
        Mat ker = new Mat();
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Utils.bitmapToMat(bitmap, src_path);
        Imgproc.Canny(src_path, dis_path, 50, 100);
        // Canny marks edges with 255 on 0, so inverting gives dark edges on a white background.
        Core.bitwise_not(dis_path, dis_path);
        Utils.matToBitmap(dis_path, dstBitmap);
        return dstBitmap;
    }

    /**
     * 处理减淡算法
     */
    private static int colordodge(int a, int b) {
        // Integer color dodge: a + a * b / (256 - b), capped at 255. The +1 keeps the divisor at
        // least 1 when b is 255. For example, a = 100, b = 128 gives 100 + 12800 / 128 = 200, and
        // b = 255 gives 25600, which is capped to 255. An a of 0 always gives 0.
        int result = a + a * b / (255 - b + 1);
        if (result > 255) {
            result = 255;
        }
        return result;

    }

    /**
     * Dodges the gray image with its blurred inverse, pixel by pixel, through Bitmap.getPixel and
     * setPixel. bitmap1 holds the gray values and bitmap2 the 13x13 blurred inverse.
     */
    public static Bitmap SuMiao(Bitmap bitmap) {
        Mat srcBitmap = new Mat();
        Mat afterMat = new Mat();
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Convert to grayscale
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.bitmapToMat(bitmap, srcBitmap);
        Imgproc.cvtColor(srcBitmap, srcBitmap, Imgproc.COLOR_RGB2GRAY);
        Core.bitwise_not(srcBitmap, afterMat);
        Imgproc.GaussianBlur(afterMat, afterMat, new Size(13, 13), 0, 0);
        Utils.matToBitmap(srcBitmap, bitmap1);
        Utils.matToBitmap(afterMat, bitmap2);
        int pixValue1;
        int pixValue2;
        // i is the x coordinate and j the y coordinate, matching getPixel(x, y).
        for (int i = 0; i < bitmap1.getWidth(); i++) {
            for (int j = 0; j < bitmap1.getHeight(); j++) {
                pixValue1 = bitmap1.getPixel(i, j);
                pixValue2 = bitmap2.getPixel(i, j);
                //算法关键
                int r = colordodge(Color.red(pixValue1), Color.red(pixValue2));
                int g = colordodge(Color.green(pixValue1), Color.red(pixValue2));
                int b = colordodge(Color.blue(pixValue1), Color.blue(pixValue2));
                dstBitmap.setPixel(i, j, Color.rgb(r, g, b));
            }
        }
        return dstBitmap;
    }

    public static Bitmap HuaiJiu(Bitmap bitmap) {
        int R, G, B, pixel;
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        for (int h = 0; h < bitmap.getWidth(); h++) {
            for (int w = 0; w < bitmap.getHeight(); w++) {
                pixel = bitmap.getPixel(h, w);
                // These are the sepia weights. For (100, 100, 100), the result is R 135, G 120 and
                // B 93 after truncation to int.
                R = (int) ((Color.red(pixel) * 0.393) + (Color.green(pixel) * 0.769) + (Color.blue(pixel) * 0.189));
                G = (int) ((Color.red(pixel) * 0.349) + (Color.green(pixel) * 0.686) + (Color.blue(pixel) * 0.168));
                B = (int) ((Color.red(pixel) * 0.272) + (Color.green(pixel) * 0.534) + (Color.blue(pixel) * 0.131));
                // The R and G weight rows sum above 1 (1.351 and 1.203), so bright pixels
                // overflow. White gives R = 344, which is capped to 255.
                if (R > 255) {
                    R = 255;
                }
                if (G > 255) {
                    G = 255;
                }
                if (B > 255) {
                    B = 255;
                }

                bmp.setPixel(h, w, Color.rgb(R, G, B));//怀旧

            }
        }
        return bmp;
    }


    public static Bitmap HuaiJiuFast(Bitmap bmp) {
        long startTime = System.currentTimeMillis();
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // RGB_565 keeps no alpha and stores fewer bits per channel, so the output is opaque and
        // coarser than ARGB_8888.
        Bitmap degradePhoto = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        int pixColor = 0;
        int pixR = 0;
        int pixG = 0;
        int pixB = 0;
        int newR = 0;
        int newG = 0;
        int newB = 0;
        int[] pixels = new int[width * height];
        // A bulk read into a row-major array avoids calling getPixel for every pixel. Stride is
        // width.
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int pos = 0;

        for (int i = 0; i < height; i++) {
            for (int k = 0; k < width; k++) {
                // Index of row i, column k in the row-major array.
                pos = i * width + k;
                pixColor = pixels[pos];

                pixR = Color.red(pixColor);
                pixG = Color.green(pixColor);
                pixB = Color.blue(pixColor);

                newR = (int) (0.393 * pixR + 0.769 * pixG + 0.189 * pixB);
                newG = (int) (0.349 * pixR + 0.686 * pixG + 0.168 * pixB);
                newB = (int) (0.272 * pixR + 0.534 * pixG + 0.131 * pixB);
                int newColor = Color.argb(255, newR > 255 ? 255 : newR, newG > 255 ? 255 : newG, newB > 255 ? 255 : newB);
                pixels[pos] = newColor;
            }
        }
        degradePhoto.setPixels(pixels, 0, width, 0, 0, width, height);
        long endTime = System.currentTimeMillis();
        Logger.d("HuaiJiuFast consuming:" + (endTime - startTime));
        return degradePhoto;
    }

    /**
     * Instance method, unlike the rest, so it needs a FilterHelper object.
     */
    public Bitmap KuoSan(Bitmap bitmap) {
        Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Both loops stop 10 short of the edge because the sample offset can reach 9. The largest
        // sampled coordinate is therefore width - 11 + 9 = width - 2, which stays in bounds.
        for (int i = 0; i < bitmap.getWidth() - 10; i++) {
            for (int j = 0; j < bitmap.getHeight() - 10; j++) {
                // A single random offset from 0 to 9 is added to both x and y, so each pixel
                // copies a neighbor along the diagonal.
                int pos = (int) (Math.random() * 10);
                int a = i + pos;
                int b = j + pos;
                mBitmap.setPixel(i, j, Color.rgb(Color.red(bitmap.getPixel(a, b)),
                        Color.green(bitmap.getPixel(a, b)),
                        Color.blue(bitmap.getPixel(a, b))));
            }
        }
        return mBitmap;
    }

    public static Bitmap LianHuanHua(Bitmap bitmap) {
        Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        for (int i = 0; i < bitmap.getWidth(); i++) {
            for (int k = 0; k < bitmap.getHeight(); k++) {
                int pix = bitmap.getPixel(i, k);
                int pixR = Color.red(pix);
                int pixG = Color.green(pix);
                int pixB = Color.blue(pix);
                int newR = 0;
                int newG = 0;
                int newB = 0;
                // Integer math multiplies before dividing by 256. For (100, 150, 50), newR = 350 *
                // 100 / 256 = 136, newG = 50 * 100 / 256 = 19, and newB = 150 * 150 / 256 = 87.
                newR = Math.abs(pixR - pixB + pixG + pixG) * pixR / 256;
                newG = Math.abs(pixR - pixG + pixB + pixB) * pixR / 256;
                newB = Math.abs(pixR - pixB + pixB + pixB) * pixG / 256;
                // The sums reach 765 * 255 / 256 = 762 for white-ish inputs, hence the caps.
                if (newR > 255) {
                    newR = 255;
                }
                if (newG > 255) {
                    newG = 255;
                }
                if (newB > 255) {
                    newB = 255;
                }
                mBitmap.setPixel(i, k, Color.rgb(newR, newG, newB));
            }
        }

        return mBitmap;

    }

    public static Bitmap RongZhu(Bitmap bitmap) {
        Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        for (int i = 0; i < bitmap.getWidth(); i++) {
            for (int j = 0; j < bitmap.getHeight(); j++) {
                int pix = bitmap.getPixel(i, j);
                int pixR = Color.red(pix);
                int pixG = Color.green(pix);
                int pixB = Color.blue(pix);
                int newR = 0;
                int newG = 0;
                int newB = 0;
                // Each channel is compared with the sum of the other two, and +1 keeps the divisor
                // non-zero for black. For (200, 50, 50), newR = 25600 / 101 = 253 and newG = newB
                // = 6400 / 251 = 25.
                newR = Math.abs(128 * pixR / (pixG + pixB + 1));
                newG = Math.abs(128 * pixG / (pixR + pixB + 1));
                newB = Math.abs(128 * pixB / (pixR + pixG + 1));
                if (newR > 255) {
                    newR = 255;
                }
                if (newG > 255) {
                    newG = 255;
                }
                if (newB > 255) {
                    newB = 255;
                }
                mBitmap.setPixel(i, j, Color.rgb(newR, newG, newB));
            }
        }

        return mBitmap;

    }


    /**
     * Keeps a channel only where it exceeds the sum of the other two, scaled by 1.5. For example,
     * (200, 30, 20) gives newR = 150 * 3 / 2 = 225, and the G and B differences of -190 and -210
     * both become 0.
     */
    public static Bitmap BingDong(Bitmap bitmap) {
        Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        for (int i = 0; i < bitmap.getWidth(); i++) {
            for (int j = 0; j < bitmap.getHeight(); j++) {
                int pix = bitmap.getPixel(i, j);
                int pixR = Color.red(pix);
                int pixG = Color.green(pix);
                int pixB = Color.blue(pix);
                int newR = 0;
                int newG = 0;
                int newB = 0;
                // These differences are often negative, so they are raised to 0; values above 255 are capped.
                newR = Math.max(0, (pixR - pixG - pixB) * 3 / 2);
                newG = Math.max(0, (pixG - pixB - pixR) * 3 / 2);
                newB = Math.max(0, (pixB - pixR - pixG) * 3 / 2);
                if (newR > 255) {
                    newR = 255;
                }
                if (newG > 255) {
                    newG = 255;
                }
                if (newB > 255) {
                    newB = 255;
                }
                mBitmap.setPixel(i, j, Color.rgb(newR, newG, newB));
            }
        }

        return mBitmap;
    }

    public static Bitmap FuDiao(Bitmap bitmap) {
        Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Starting at 1 and stopping one short keeps the diagonal neighbors at i ± 1 and j ± 1 in
        // bounds, so the outermost pixels are never written.
        for (int i = 1; i < bitmap.getWidth() - 1; i++) {
            for (int j = 1; j < bitmap.getHeight() - 1; j++) {
                int pix1 = bitmap.getPixel(i - 1, j - 1);
                int pix2 = bitmap.getPixel(i + 1, j + 1);
                int newR = 0;
                int newG = 0;
                int newB = 0;
                // The difference between the lower-right and upper-left neighbors, offset by 128,
                // so flat areas become mid gray. For example, 180 - 100 + 128 = 208.
                newR = Math.max(0, Color.red(pix2) - Color.red(pix1) + 128);
                newG = Math.max(0, Color.green(pix2) - Color.green(pix1) + 128);
                newB = Math.max(0, Color.blue(pix2) - Color.blue(pix1) + 128);
                if (newR > 255) {
                    newR = 255;
                }
                if (newG > 255) {
                    newG = 255;
                }
                if (newB > 255) {
                    newB = 255;
                }
                mBitmap.setPixel(i, j, Color.rgb(newR, newG, newB));
            }
        }

        return mBitmap;

    }

    /**
     * 美颜处理
     *
     * @param bilityTraversal 美颜级别
     */
    public static void beauty(Bitmap selectbp, Float... bilityTraversal) {
        Bitmap vBitmap;
        vBitmap = selectbp;
        // Only the first vararg is read, and an empty call throws ArrayIndexOutOfBoundsException.
        // A level of 0 or less leaves the bitmap unchanged.
        if (bilityTraversal[0] > 0) {
            // The int cast applies before * 5, so a level of 2.5 gives a diameter of 10. Level 2
            // gives a diameter of 10 and sigma 25.
            int kValue = (int) bilityTraversal[0].floatValue() * 5;
            double sigmaRectValue = bilityTraversal[0].floatValue() * 12.5;  //高斯分布的标准差
            Mat matSrc = new Mat();
            Mat dstMat = new Mat();
            Mat rgbhighPassMat = new Mat();
            Mat floatLowPassMat = new Mat();
            Mat rgbfloatLowPassMat = new Mat();
            Mat matSrcMul = new Mat();
            Mat matHighPass = new Mat();
            Mat matDst = new Mat();

            Utils.bitmapToMat(vBitmap, matSrc);
            Imgproc.cvtColor(matSrc, matSrc, Imgproc.COLOR_RGBA2RGB);
            //高通滤波 双边滤波结果 - 原图 + 128
            Imgproc.bilateralFilter(matSrc, dstMat, kValue, sigmaRectValue, sigmaRectValue);
            // 8-bit subtract clamps negative differences to 0. Adding 128 next puts no change at
            // mid gray.
            Core.subtract(dstMat, matSrc, rgbhighPassMat);
            Scalar subScalar = new Scalar(128, 128, 128, 128);
            Core.add(rgbhighPassMat, subScalar, rgbfloatLowPassMat);
            //高斯模糊
            Imgproc.GaussianBlur(rgbfloatLowPassMat, floatLowPassMat, new Size(2 * bilityTraversal[0].floatValue() - 1, 2 * bilityTraversal[0].floatValue() - 1), 0, 0);
            //线性变换  矩阵乘 + 常数
            floatLowPassMat.convertTo(matSrcMul, floatLowPassMat.type(), 2, -255);
            //matSrc + matSrcMul
            Core.add(matSrc, matSrcMul, matHighPass);
            //原图0.1 + 处理后0.9;
            Core.addWeighted(matSrc, 0.1f, matHighPass, 1.0 - 0.1f, 0.0, matDst);
            // Adds a flat brightness of 10 per color channel, saturating at 255.
            Core.add(matDst, new Scalar(10, 10, 10), matDst);  //可以进行微调
            // Writes the result back into the caller's bitmap, which is how this void method
            // delivers it.
            Utils.matToBitmap(matDst, vBitmap);
        }
    }

    @TimeLog
    public static Bitmap Sketch(Bitmap bitmap, String type) {
        // Gray scale, invert and gaussian blur the image
        Bitmap mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The Mats are preallocated as 4-channel, but bitmapToMat and cvtColor reallocate them as
        // needed.
        Mat mRgb = new Mat(mBitmap.getHeight(), mBitmap.getWidth(), CvType.CV_8UC4);
        Mat mGrayScale = new Mat(mBitmap.getHeight(), mBitmap.getWidth(), CvType.CV_8UC4);
        Mat mHSV = new Mat(mBitmap.getHeight(), mBitmap.getWidth(), CvType.CV_8UC4);
        Mat mInverted = new Mat(mBitmap.getHeight(), mBitmap.getWidth(), CvType.CV_8UC4);
        Bitmap grayScale;
        Bitmap colored = null;
        Utils.bitmapToMat(mBitmap, mRgb);
        // bitmapToMat yields RGBA data.
        Imgproc.cvtColor(mRgb, mGrayScale, Imgproc.COLOR_RGBA2GRAY);
        // Returns the gray image to 4 channels so it can be inverted, blurred and written to an
        // ARGB_8888 bitmap like the others.
        Imgproc.cvtColor(mGrayScale, mGrayScale, Imgproc.COLOR_GRAY2RGBA, 4);
        Core.bitwise_not(mGrayScale, mInverted);
        // The 11x11 blur softens the inverse; the dodge then brightens the gray layer by this
        // amount.
        Imgproc.GaussianBlur(mInverted, mInverted, new Size(11, 11), 0, 0);
        Bitmap invertedBitmap = Bitmap.createBitmap(mInverted.cols(), mInverted.rows(), Bitmap.Config.ARGB_8888);
        grayScale = Bitmap.createBitmap(mInverted.cols(), mInverted.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mInverted, invertedBitmap);
        Utils.matToBitmap(mGrayScale, grayScale);
        // Blend the color image and the gray scale sketch
        if (type.equals("normal"))
            colored = ColorDodgeBlend(invertedBitmap, grayScale);
        else if (type.equals("colored"))
            colored = ColorDodgeBlend(invertedBitmap, mBitmap);
        Utils.matToBitmap(mHSV, Bitmap.createBitmap(mHSV.cols(), mHSV.rows(), Bitmap.Config.ARGB_8888));
        // Any type other than "normal" or "colored" leaves colored null, and a null type throws on
        // equals.
        return colored;
    }

    @TimeLog
    public static Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer) {
        // The mutable copy receives the output pixels and is what gets returned, so the caller's
        // source is not modified.
        Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);

        IntBuffer buffBase = IntBuffer.allocate(base.getWidth() * base.getHeight());
        base.copyPixelsToBuffer(buffBase);
        // copyPixelsToBuffer leaves the position at the end, so without the rewind the first get()
        // would underflow.
        buffBase.rewind();

        IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth() * blend.getHeight());
        blend.copyPixelsToBuffer(buffBlend);
        buffBlend.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base.getWidth() * base.getHeight());
        buffOut.rewind();

        // Runs once per source pixel and reads the layer buffer in step. The layer therefore needs
        // at least as many pixels as the source, or get() throws BufferUnderflowException.
        while (buffOut.position() < buffOut.limit()) {
            int filterInt = buffBlend.get();
            int srcInt = buffBase.get();

            int R = Color.red(filterInt);
            int G = Color.green(filterInt);
            int B = Color.blue(filterInt);
            int srcR = Color.red(srcInt);
            int srcG = Color.green(srcInt);
            int srcB = Color.blue(srcInt);

            // The layer's channel is the dodged value a, and the source's channel is the amount b.
            int prde = colordodge(R, srcR);
            int pgde = colordodge(G, srcG);
            int pbde = colordodge(B, srcB);

            buffOut.put(Color.argb(255, prde, pgde, pbde));
        }
        // The put calls moved the position to the limit, and copyPixelsFromBuffer reads from the
        // current position.
        buffOut.rewind();

        base.copyPixelsFromBuffer(buffOut);
        // Only the private layer copy is recycled. base is still needed as the return value.
        blend.recycle();
        return base;

    }

    /**
     * Every result lands in a local Mat or in a clone, so input is left unchanged and nothing is
     * returned.
     */
    public static void doFlip(Mat input) {
        Mat outputMat = new Mat();
        Mat outputMat2 = new Mat();
        Mat outputMat3 = new Mat();
        Mat outputMat4 = new Mat();
        Mat outputMat5 = new Mat();
        Core.flip(input, outputMat, 0); //垂直翻转
        Core.flip(input, outputMat2, 1); //水平翻转
        Core.flip(input, outputMat3, -1); //水平垂直翻转
        Core.transpose(input, outputMat4); //沿主对角线转置
        Core.repeat(input, 2, 2, outputMat5); //创建2*2的input数组
        // completeSymm requires a square matrix, so OpenCV throws here for a non-square input.
        Core.completeSymm(input.clone(), true); //以主对角线为轴，下半部复制到上半部
        Core.completeSymm(input.clone(), false); //以主对角线为轴，上半部复制到下半部

    }

    /**
     * Maps position 1 to ReduceBackGround, 2 to stickFigure, 3 to a "normal" Sketch, 4 to
     * grayscale, 5 to negative and 6 to HuaiJiuFast.
     */
    public static Bitmap filterBitmap(int position, Bitmap sourcePreBitmap) {
        Logger.d("filterBitmap:" + position);
        switch (position) {
            case 1:
                sourcePreBitmap =
                        FilterHelper.ReduceBackGround(sourcePreBitmap);
                break;
            case 2:
                sourcePreBitmap =
                        FilterHelper.stickFigure(sourcePreBitmap);
                break;
            case 3:
                sourcePreBitmap =
                        FilterHelper.Sketch(sourcePreBitmap, "normal");
                break;
            case 4:
                sourcePreBitmap =
                        FilterHelper.grayscale(sourcePreBitmap);
                break;
            case 5:
                sourcePreBitmap =
                        FilterHelper.negative(sourcePreBitmap);
                break;
            case 6:
                sourcePreBitmap =
                        FilterHelper.HuaiJiuFast(sourcePreBitmap);
                break;

        }
        // Any other position returns the same bitmap object that was passed in.
        return sourcePreBitmap;
    }

}
