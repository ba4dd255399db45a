/*
 * Thresholds a Bitmap with OpenCV for printing. Every conversion method first builds a grey Mat
 * with colorToGray, then applies a global or adaptive threshold to that single-channel Mat. It
 * then copies the result into a new RGB_565 Bitmap. The fixed-mode shortcuts all delegate to
 * threshold with a cut-off of 127. The Otsu and triangle variants let OpenCV choose the cut-off
 * instead.
 */
package com.galnotra.android.base_lib.print.util;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * adaptiveGaussian & adaptiveMean 自适应阈值
 * THRESH_BINARY、 THRESH_BINARY_INV、THRESH_TRUNC、THRESH_TOZERO、
 * THRESH_TOZERO_INV、THRESH_MASK、THRESH_OTSU、THRESH_TRIANGLE 阈值模式
 */

public class ImageThreshold {

	/**
     * 彩色转灰色
	 */
	public static Mat colorToGray(Bitmap bitmap) {
        //先转换成Mat
	    Mat amat = new Mat();
	    // bitmapToMat yields a four-channel RGBA Mat, and the caller owns the grey Mat returned
	    // below.
	    Utils.bitmapToMat(bitmap, amat);

        //转换成灰色mat
        Mat dst = new Mat();
        // The Bitmap comes in as RGBA, so it is converted to grey from RGBA.
        Imgproc.cvtColor(amat, dst, Imgproc.COLOR_RGBA2GRAY);
        amat.release();

        return dst;
    }

    /**
     * 二进制阈值化
     */
    public static Bitmap threshold(Bitmap bitmap, int thresholdMode) {
        // 127 is the cut-off, so with THRESH_BINARY grey 128 becomes 255 and grey 127 becomes 0.
        return threshold(bitmap, thresholdMode, 127);
    }

    /**
     * 二进制阈值化
     */
    public static Bitmap threshold(Bitmap bitmap, int thresholdMode, double maxval) {
        Mat dst = colorToGray(bitmap);
        Mat dsta = new Mat();
        // The parameter named maxval is passed as the threshold, while the output maximum is fixed
        // at 255.
        Imgproc.threshold(dst, dsta, maxval, 255.0, thresholdMode);

        //生成新图片
        Bitmap abm = Bitmap.createBitmap(dsta.width(), dsta.height(), Bitmap.Config.RGB_565);
        // matToBitmap expands the one-channel result into the RGB_565 Bitmap as grey, black or
        // white pixels.
        Utils.matToBitmap(dsta, abm);

        return abm;
    }

    // 二进制阈值化
    /**
     * 大于阈值取最大值，小于阈值取最小值
     */
    public static Bitmap THRESH_BINARY(Bitmap bitmap) {
        return threshold(bitmap, Imgproc.THRESH_BINARY);
    }

    // 二进制阈值化 相反
    public static Bitmap THRESH_BINARY_INV(Bitmap bitmap) {
        return threshold(bitmap, Imgproc.THRESH_BINARY_INV);
    }

    // 截断：大于阈值的取阈值，其余保持原值
    public static Bitmap THRESH_TRUNC(Bitmap bitmap) {
        return threshold(bitmap, Imgproc.THRESH_TRUNC);
    }

    // 阈值之上的用自己的值，阈值之下的用0
    public static Bitmap THRESH_TOZERO(Bitmap bitmap) {
        return threshold(bitmap, Imgproc.THRESH_TOZERO);
    }

    // 上面的反
    public static Bitmap THRESH_TOZERO_INV(Bitmap bitmap) {
        return threshold(bitmap, Imgproc.THRESH_TOZERO_INV);
    }

    /**
     * THRESH_MASK is a flag value, not a full thresholding mode on its own, so the mask is made
     * with THRESH_BINARY.
     */
    public static Bitmap THRESH_MASK(Bitmap bitmap) {
        return threshold(bitmap, Imgproc.THRESH_BINARY);
    }

    // 使用 OTSU 算法自动确定阈值
    public static Bitmap THRESH_OTSU(Bitmap bitmap) {
        // THRESH_OTSU alone leaves the type bits at zero, which is THRESH_BINARY, so this is
        // binary with an Otsu-chosen cut-off and the 127 is ignored.
        return threshold(bitmap, Imgproc.THRESH_OTSU);
    }

    // 适用于直方图呈单峰分布的图像，他会在图像的直方图上找到一个分割点（类似三角形的一个顶点），然后用它作为阈值的分割点来分割图像
    public static Bitmap THRESH_TRIANGLE(Bitmap bitmap) {
        return threshold(bitmap, Imgproc.THRESH_TRIANGLE);
    }

    /**
     * 二进制阈值化,相反
     */
    public static Bitmap otsuBinaryInv(Bitmap bitmap) {
        Mat dst = colorToGray(bitmap);
        Mat dsta = new Mat();
        // Otsu picks the cut-off and the inverse flag flips the output, so pixels below it become
        // 255 and those above become 0, turning dark ink white on black.
        Imgproc.threshold(dst, dsta, 127, 255.0, Imgproc.THRESH_BINARY_INV | Imgproc.THRESH_OTSU);

        //生成新图片
        Bitmap abm = Bitmap.createBitmap(dsta.width(), dsta.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dsta, abm);

        return abm;
    }

    public static Bitmap triangleBinaryInv(Bitmap bitmap) {
        Mat dst = colorToGray(bitmap);
        Mat dsta = new Mat();
        // Same as the Otsu variant, except the cut-off comes from the triangle method.
        Imgproc.threshold(dst, dsta, 127, 255.0, Imgproc.THRESH_BINARY_INV | Imgproc.THRESH_TRIANGLE);

        //生成新图片
        Bitmap abm = Bitmap.createBitmap(dsta.width(), dsta.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dsta, abm);

        return abm;
    }

    /**
     * 自适应阈值参数说明：
     *                    输入输出必须是八位单通道。
     *                    maxValue,必须为一个正数且不得大于255。
     *                    adaptiveMethod, 指定不同的自适应阈值算法，目前的选项有ADAPTIVE_THRESH_MEAN_C 和 ADAPTIVE_THRESH_GAUSSIAN_C。
     *                    thresholdType, 只能是 THRESH_BINARY 或 THRESH_BINARY_INV。
     *                    blockSize, 确定阈值中像素邻域大小的正奇数。
     *                    C,与所使用的方法相关（均值或者加权均值）的常数，从均值中减去。
     **/

    public static Bitmap adaptiveGaussian(Bitmap bitmap) {
        //需要注意的是源图像是单通道图像。
        Mat dst = colorToGray(bitmap);
        Mat dstb = new Mat();
        // Each pixel is compared with the Gaussian-weighted mean of its 55x55 neighbourhood, with
        // C 0, and becomes 255 when above it. The block size must be odd.
        Imgproc.adaptiveThreshold(dst, dstb, 255.0, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 55, 0.00);

        //生成新图片
        Bitmap abm = Bitmap.createBitmap(dstb.width(), dstb.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dstb, abm);

        return abm;
    }

    /**
     * 自适应阈值 处理图片
     *
     * @param bitmap
     * @return
     */
    public static Bitmap adaptiveMean(Bitmap bitmap) {
        //需要注意的是源图像是单通道图像。
        Mat dst = colorToGray(bitmap);
        Mat dstb = new Mat();
        // Uses the plain neighbourhood mean instead of Gaussian weights, with the same 55 block
        // and C 0.
        Imgproc.adaptiveThreshold(dst, dstb, 255.0, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 55, 0.00);

        //生成新图片
        Bitmap abm = Bitmap.createBitmap(dstb.width(), dstb.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dstb, abm);

        return abm;
    }

}
