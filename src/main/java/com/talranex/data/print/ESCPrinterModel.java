/*
 * Bundles a bitmap with two ints, number and left, for printing; the bitmap is null in the
 * no-argument form until it is set.
 */
package com.talranex.data.print;

import android.graphics.Bitmap;

public class ESCPrinterModel {
    private Bitmap bitmap = null;
    private int left;
    private int number;

    public ESCPrinterModel() {

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLeft() {
        return left;
    }

    public int getNumber() {
        return number;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * The argument order is bitmap, number, left, which differs from the field order, so swapping
     * the two ints still compiles.
     */
    public ESCPrinterModel(Bitmap bitmap, int number, int left) {
        this.bitmap = bitmap;
        this.number = number;
        this.left = left;
    }
}
