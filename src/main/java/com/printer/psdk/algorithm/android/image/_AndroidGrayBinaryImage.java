package com.printer.psdk.algorithm.android.image;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.common.image.impls.CommGrayBinaryImageTrait;

/** 以 Bitmap 为来源的点阵转换图片 */
class _AndroidGrayBinaryImage implements CommGrayBinaryImageTrait {

    private final Bitmap bitmap;

    _AndroidGrayBinaryImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int imageWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int imageHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int pixel(int x, int y) {
        return bitmap.getPixel(x, y);
    }
}
