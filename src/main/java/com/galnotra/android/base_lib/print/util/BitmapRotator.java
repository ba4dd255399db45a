package com.galnotra.android.base_lib.print.util;

import android.graphics.Bitmap;

/** 按角度旋转图片；实例绑定一个保存目录 */
public class BitmapRotator {

    protected final String dirPath;

    protected BitmapRotator(String dirPath) {
        this.dirPath = dirPath;
    }

    public static BitmapRotator getInstant(String dirPath) {
        return new BitmapRotator(dirPath);
    }

    public Bitmap rotateBitmapByDegree(Bitmap bitmap, float degree) {
        return BitmapRotateUtil.getRotateBitmap(bitmap, degree, false);
    }

    /** recycle 为真时回收原图 */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree, boolean recycle) {
        return BitmapRotateUtil.getRotateBitmap(bitmap, degree, recycle);
    }
}
