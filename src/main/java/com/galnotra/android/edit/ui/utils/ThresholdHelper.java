/*
 * Threshold filters that turn a bitmap into a new black-and-white or clipped gray bitmap through
 * OpenCV. Each public method reduces the image to one gray channel via coloarToGray, then applies
 * either a global threshold with a fixed OpenCV type code or an adaptive threshold. The
 * single-channel result is copied into a fresh ARGB_8888 bitmap of the same size, and the input
 * bitmap is left as it was. THRESH_OTSU alone runs its work through TimeLogAspect, using the join
 * point built once in the static initializer.
 */
package com.galnotra.android.edit.ui.utils;

import android.graphics.Bitmap;

import cn.com.superLei.aoparms.annotation.TimeLog;
import cn.com.superLei.aoparms.aspect.TimeLogAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ThresholdHelper {
    /**
     * Static description of THRESH_OTSU's execution, set by initJoinPoints when the class loads so
     * it exists before any call.
     */
    private static JoinPoint.StaticPart otsuJoinPoint;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("ThresholdHelper.java", ThresholdHelper.class);
        otsuJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "THRESH_OTSU", "com.galnotra.android.edit.ui.utils.ThresholdHelper", "android.graphics.Bitmap", "bitmap", "", "android.graphics.Bitmap"), 79);
    }

    /**
     * The bitmap is decoded into a four-channel RGBA Mat, converted with RGBA2GRAY; the output is
     * a single-channel gray Mat.
     */
    private static Mat coloarToGray(Bitmap bitmap) {
        Mat source = new Mat();
        Utils.bitmapToMat(bitmap, source);
        Mat gray = new Mat();
        Imgproc.cvtColor(source, gray, Imgproc.COLOR_RGBA2GRAY);
        source.release();
        return gray;
    }

    private static Bitmap threshold(Bitmap bitmap, int type) {
        Mat gray = coloarToGray(bitmap);
        Mat newBitmap = new Mat();
        // Cut-off 127 and maximum 255: with THRESH_BINARY a gray value of 128 becomes 255 and 127
        // becomes 0; with the OTSU and TRIANGLE flags the 127 is ignored and the cut-off is
        // computed from the image.
        Imgproc.threshold(gray, newBitmap, 127.0D, 255.0D, type);
        // Mats hold native memory, so each intermediate is released as soon as it has been
        // consumed instead of waiting for the garbage collector.
        gray.release();
        Bitmap bitmap2 = Bitmap.createBitmap(newBitmap.width(), newBitmap.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(newBitmap, bitmap2);
        newBitmap.release();

        return bitmap2;
    }

    public static Bitmap THRESH_BINARY(Bitmap bitmap) {
        return threshold(bitmap,0);
    }

    public static Bitmap THRESH_BINARY_INV(Bitmap bitmap) {
        return threshold(bitmap,1);
    }

    public static Bitmap THRESH_TRUNC(Bitmap bitmap) {
        return threshold(bitmap,2);
    }

    public static Bitmap THRESH_TOZERO(Bitmap bitmap) {
        return threshold(bitmap,3);
    }

    public static Bitmap THRESH_TOZERO_INV(Bitmap bitmap) {
        return threshold(bitmap,4);
    }

    /**
     * Type 7 (THRESH_MASK) only masks out a type's mode and is no mode itself, so the mask is the
     * binary threshold (0).
     */
    public static Bitmap THRESH_MASK(Bitmap bitmap) {
        return threshold(bitmap,0);
    }

    /**
     * 执行过程交由 TimeLogAspect 包裹计时
     */
    @TimeLog
    public static Bitmap THRESH_OTSU(Bitmap bitmap) throws Throwable {
        JoinPoint joinPoint = Factory.makeJP(otsuJoinPoint, null, null, bitmap);
        TimeLogAspect aspect = TimeLogAspect.aspectOf();
        Object[] state = {bitmap, joinPoint};
        // The aspect receives the closure and decides when it runs; running it calls
        // THRESH_OTSU_aroundBody0, whose bitmap is cast back as this method's result.
        return (Bitmap) aspect.aroundJoinPoint(new ThresholdHelper$AjcClosure1(state).linkClosureAndJoinPoint(65536));
    }

    public static final Bitmap THRESH_OTSU_aroundBody0(Bitmap bitmap, JoinPoint joinPoint) {
        return threshold(bitmap, 8);
    }

    public static Bitmap THRESH_TRIANGLE(Bitmap bitmap) {
        return threshold(bitmap, 16);
    }

    public static Bitmap otsuBinaryInv(Bitmap bitmap) {
        // Type 9 is the Otsu flag (8) combined with binary inverse (1), so pixels above the
        // computed cut-off turn black.
        return threshold(bitmap,9);
    }

    public static Bitmap triangleBinaryInv(Bitmap bitmap) {
        // Type 17 is the triangle flag (16) combined with binary inverse (1).
        return threshold(bitmap, 17);
    }

    public static Bitmap adaptiveMean(Bitmap bitmap) {
        Mat gray = coloarToGray(bitmap);
        Mat newBitmap = new Mat();
        // Each pixel's cut-off is the mean of its 55×55 neighbourhood minus 0; a pixel above its
        // local mean becomes 255, otherwise 0.
        Imgproc.adaptiveThreshold(gray, newBitmap, 255.0D, 0, 0, 55, 0.0D);
        gray.release();
        Bitmap bitmap2 = Bitmap.createBitmap(newBitmap.width(), newBitmap.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(newBitmap, bitmap2);
        newBitmap.release();

        return bitmap2;
    }

    public static Bitmap adaptiveGaussian(Bitmap bitmap) {
        Mat gray = coloarToGray(bitmap);
        Mat newBitmap = new Mat();
        // Same as adaptiveMean, except the neighbourhood is weighted by a Gaussian window (method
        // 1).
        Imgproc.adaptiveThreshold(gray, newBitmap, 255.0D, 1, 0, 55, 0.0D);
        gray.release();
        Bitmap bitmap2 = Bitmap.createBitmap(newBitmap.width(), newBitmap.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(newBitmap, bitmap2);
        newBitmap.release();

        return bitmap2;
    }
}
