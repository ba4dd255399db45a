/*
 * Turns bitmaps into black-and-white or thresholded gray images with OpenCV. Every public method
 * converts the bitmap to a one-channel gray Mat, applies a global or adaptive threshold, and
 * copies the result into a new RGB_565 bitmap. The public global modes go through the private
 * threshold helper with a fixed cutoff of 127 and a maximum of 255. The adaptive methods call
 * adaptiveThreshold directly with a 55-pixel window. Each Mat is released once it has been copied
 * from, so only the returned bitmap remains, owned by the caller.
 */
package com.galnotra.android.base_lib.print.util;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * 二值化工具
 */
public class ThresholdHelper {
    /**
     * Returns a new one-channel gray Mat that the caller must release; the intermediate RGBA Mat
     * is freed here.
     */
    private static Mat coloarToGray(Bitmap photo) {
        Mat rgbMat = new Mat();
        Utils.bitmapToMat(photo, rgbMat);
        Mat grayMat = new Mat();
        // bitmapToMat yields 4-channel RGBA, so the RGBA2GRAY conversion is used.
        // The red and blue weights therefore match standard luma.
        Imgproc.cvtColor(rgbMat, grayMat, Imgproc.COLOR_RGBA2GRAY);
        rgbMat.release();
        return grayMat;
    }

    private static Bitmap threshold(Bitmap photo, int mode) {
        Mat grayMat = coloarToGray(photo);
        int thresh = 127;//阈值
        int maxvalue = 255;//最大值
        int th = thresh;
        int type = mode; //二值化模式
        Mat RefMat = new Mat();
        // When mode contains THRESH_OTSU or THRESH_TRIANGLE, OpenCV picks the cutoff from the
        // image histogram and the 127 is ignored.
        Imgproc.threshold(grayMat, RefMat, th, maxvalue, type);
        grayMat.release();
        // matToBitmap spreads the one-channel result over the RGB_565 pixels, so the output holds
        // gray levels only, with no alpha.
        Bitmap outBmp = Bitmap.createBitmap(RefMat.width(), RefMat.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(RefMat, outBmp);
        RefMat.release();
        return outBmp;
    }

    /**
     * Follows the same steps as the overload above, but with a caller-supplied cutoff in place of
     * 127.
     */
    private static Bitmap threshold(Bitmap photo, int mode, double threshold) {
        Mat grayMat = coloarToGray(photo);
        int maxvalue = 255;//最大值
        double th = threshold;
        int type = mode; //二值化模式
        Mat RefMat = new Mat();
        Imgproc.threshold(grayMat, RefMat, th, maxvalue, type);
        grayMat.release();
        Bitmap outBmp = Bitmap.createBitmap(RefMat.width(), RefMat.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(RefMat, outBmp);
        RefMat.release();
        return outBmp;
    }

    /**
     * THRESH_BINARY 超过阈值的像素的灰度值设定为 maxValue，其余设定为 0。
     */
    public static Bitmap THRESH_BINARY(Bitmap bitmap) {
        return threshold(bitmap, Imgproc.THRESH_BINARY);
    }

    /**
     * THRESH_BINARY_INV THRESH_BINARY的反转，超过阈值的像素的灰度值设定为 0，其余设定为 maxValue。
     */
    public static Bitmap THRESH_BINARY_INV(Bitmap bitmap) {
        return threshold(bitmap, Imgproc.THRESH_BINARY_INV);
    }

    /**
     * THRESH_TRUNC 超过阈值的像素的灰度值设定为阈值，其余保持不变。
     */
    public static Bitmap THRESH_TRUNC(Bitmap bitmap) {
        return threshold(bitmap, Imgproc.THRESH_TRUNC);
    }

    /**
     * THRESH_TOZERO 超过阈值的像素的灰度值保持不变，其余设定为 0。
     */
    public static Bitmap THRESH_TOZERO(Bitmap bitmap) {
        return threshold(bitmap, Imgproc.THRESH_TOZERO);
    }

    public static Bitmap THRESH_TOZERO_INV(Bitmap bitmap) {
        // Pixels above 127 become 0, and the rest keep their gray value.
        return threshold(bitmap, Imgproc.THRESH_TOZERO_INV);
    }

    public static Bitmap THRESH_MASK(Bitmap bitmap) {
        // THRESH_MASK only masks out a type's mode and is no mode itself: the mask is the binary threshold.
        return threshold(bitmap, Imgproc.THRESH_BINARY);
    }

    /**
     * THRESH_OTSU 使用 Otsu 算法选择最优阈值；
     */
    public static Bitmap THRESH_OTSU(Bitmap bitmap) {
        // Used alone, the Otsu flag combines with the binary type, whose value is 0, so pixels
        // above the chosen cutoff become 255 and the rest become 0.
        return threshold(bitmap, Imgproc.THRESH_OTSU);
    }

    /**
     * THRESH_TRIANGLE 使用 Triangle 算法选择最优阈值；
     */
    public static Bitmap THRESH_TRIANGLE(Bitmap bitmap) {
        return threshold(bitmap, Imgproc.THRESH_TRIANGLE);
    }

    /**
     * 使用 Otsu 算法选择阈值，并反转二值化结果
     */
    public static Bitmap otsuBinaryInv(Bitmap bitmap) {
        // The flags are OR-ed because Otsu only chooses the cutoff, while BINARY_INV decides the
        // output: pixels above the cutoff become 0 and the rest become 255.
        int mode = Imgproc.THRESH_OTSU | Imgproc.THRESH_BINARY_INV;

        return threshold(bitmap, mode);
    }

    /**
     * 使用 Triangle 算法选择阈值，并反转二值化结果
     */
    public static Bitmap triangleBinaryInv(Bitmap bitmap) {
        int mode = Imgproc.THRESH_TRIANGLE | Imgproc.THRESH_BINARY_INV;
        return threshold(bitmap, mode);
    }

    /**
     * adaptiveThreshold
     * 局部自适应阈值二值化，局部阈值采用winSize x winSize 均值归一化加权求和再减去C
     */
    public static Bitmap adaptiveMean(Bitmap photo) {
        Mat grayMat = coloarToGray(photo);
        Mat refmat = new Mat();
        double maxval = 255;
        // Type 0 is THRESH_BINARY: a pixel becomes 255 when it exceeds its local threshold, and 0
        // otherwise.
        int type = 0;//二值化模式
        // The block size must be odd and greater than 1. With 55, each pixel is compared with the
        // mean of the 55x55 neighbourhood around it, and with C at 0 nothing is subtracted from
        // that mean.
        int blocksize = 55;
        double C = 0;
        Imgproc.adaptiveThreshold(grayMat, refmat,
                maxval, Imgproc.ADAPTIVE_THRESH_MEAN_C, type, blocksize, C);
        grayMat.release();
        Bitmap outBmp = Bitmap.createBitmap(refmat.width(), refmat.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(refmat, outBmp);
        refmat.release();
        return outBmp;
    }

    /**
     * 局部自适应阈值二值化，局部阈值采用高斯加权求和再减去C
     */
    public static Bitmap adaptiveGaussian(Bitmap photo) {
        Mat grayMat = coloarToGray(photo);
        Mat refmat = new Mat();
        double maxval = 255;
        int type = 0;//二值化模式
        int blocksize = 55;
        double C = 0;
        // Uses the same parameters as adaptiveMean, but the neighbourhood is weighted by a
        // Gaussian, so nearer pixels count more toward the local threshold.
        Imgproc.adaptiveThreshold(grayMat, refmat,
                maxval, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, type, blocksize, C);
        grayMat.release();
        Bitmap outBmp = Bitmap.createBitmap(refmat.width(), refmat.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(refmat, outBmp);
        refmat.release();
        return outBmp;
    }

}
