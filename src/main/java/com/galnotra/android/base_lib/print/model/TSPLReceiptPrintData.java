/*
 * Mutable holder for one set of values: paper and bitmap sizes as floats, a Bitmap, an integer
 * count, a threshold, a density, a compress flag and a scale factor. Each field has a plain getter
 * and setter with no checks. equals, hashCode and toString all read every field, so two instances
 * match only when all ten agree.
 */
package com.galnotra.android.base_lib.print.model;

import android.graphics.Bitmap;

import java.util.Objects;

public class TSPLReceiptPrintData {
    private float paperW;
    private float paperH;
    private float bitmapW;
    private float bitmapH;
    private Bitmap bitmap;
    private int printfNumber;
    /**
     * Fresh instances start with threshold 128, density 3, compress off and scale 8. The four
     * sizes and the count start at 0, and the bitmap starts at null.
     */
    private int threshold = 128;
    private int density = 3;
    private boolean compress = false;
    private int mMMDotScale = 8;

    public float getPaperW() {
        return paperW;
    }

    public void setPaperW(float paperW) {
        this.paperW = paperW;
    }

    public float getPaperH() {
        return paperH;
    }

    public void setPaperH(float paperH) {
        this.paperH = paperH;
    }

    public float getBitmapW() {
        return bitmapW;
    }

    public void setBitmapW(float bitmapW) {
        this.bitmapW = bitmapW;
    }

    public float getBitmapH() {
        return bitmapH;
    }

    public void setBitmapH(float bitmapH) {
        this.bitmapH = bitmapH;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getPrintfNumber() {
        return printfNumber;
    }

    public void setPrintfNumber(int printfNumber) {
        this.printfNumber = printfNumber;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public int getMMDotScale() {
        return mMMDotScale;
    }

    public void setMMDotScale(int MMDotScale) {
        mMMDotScale = MMDotScale;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /**
     * Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f. The
     * bitmap check runs last and uses the Bitmap's own equals, with two nulls counting as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TSPLReceiptPrintData that = (TSPLReceiptPrintData) o;
        if (Float.compare(that.paperW, paperW) != 0) return false;
        if (Float.compare(that.paperH, paperH) != 0) return false;
        if (Float.compare(that.bitmapW, bitmapW) != 0) return false;
        if (Float.compare(that.bitmapH, bitmapH) != 0) return false;
        if (printfNumber != that.printfNumber) return false;
        if (threshold != that.threshold) return false;
        if (density != that.density) return false;
        if (compress != that.compress) return false;
        if (mMMDotScale != that.mMMDotScale) return false;
        return Objects.equals(bitmap, that.bitmap);
    }

    @Override
    public int hashCode() {
        int result = (paperW != +0.0f ? Float.floatToIntBits(paperW) : 0);
        result = 31 * result + (paperH != +0.0f ? Float.floatToIntBits(paperH) : 0);
        result = 31 * result + (bitmapW != +0.0f ? Float.floatToIntBits(bitmapW) : 0);
        result = 31 * result + (bitmapH != +0.0f ? Float.floatToIntBits(bitmapH) : 0);
        result = 31 * result + (bitmap != null ? bitmap.hashCode() : 0);
        result = 31 * result + printfNumber;
        result = 31 * result + threshold;
        result = 31 * result + density;
        result = 31 * result + (compress ? 1 : 0);
        result = 31 * result + mMMDotScale;
        return result;
    }

    @Override
    public String toString() {
        // Shows the bitmap only as its byte count, or 0 when it is null, rather than the object
        // itself, which keeps the text short.
        return "TSPLReceiptPrintData{" + "paperW=" + paperW + ", paperH=" + paperH + ", " + "bitmapW=" + bitmapW
                + ", bitmapH=" + bitmapH + ", bitmap ByteCount=" + (bitmap != null ? bitmap.getByteCount() : 0)
                + ", printfNumber=" + printfNumber + ", threshold=" + threshold + ", density=" + density
                + ", compress=" + compress + ", mMMDotScale=" + mMMDotScale + "}";
    }
}
