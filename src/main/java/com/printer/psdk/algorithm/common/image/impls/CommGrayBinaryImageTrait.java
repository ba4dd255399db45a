package com.printer.psdk.algorithm.common.image.impls;

/** 点阵转换所读的图片：宽、高、像素（ARGB） */
public interface CommGrayBinaryImageTrait {

    int imageWidth();

    int imageHeight();

    int pixel(int x, int y);
}
