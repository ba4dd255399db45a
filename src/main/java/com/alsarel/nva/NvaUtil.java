package com.alsarel.nva;

import android.graphics.Bitmap;

import printer.PrinterCommander;

/** 热敏点阵：RGB 平均值低于阈值的点为 1，每行按字节对齐；reverse 为真时按位取反 */
public class NvaUtil {

    public static byte[] bitmapToBMW(Bitmap bitmap, int threshold, boolean reverse) {
        byte[] dots = PrinterCommander.convertToBMWNew2(bitmap, threshold);
        return reverse ? PrinterCommander.convertToPrinterBinaryImageReverse(dots) : dots;
    }
}
