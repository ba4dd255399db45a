/*
 * Holds the settings of one receipt print job as a mutable bean: paper and bitmap size, bitmap,
 * copies, threshold, density, dot scale, gap and gap type. It also keeps two separate compression
 * settings, a boolean flag and a compression mode, which nothing here keeps in step. equals
 * compares the sizes, copies, gap, threshold, density, flag, dot scale, bitmap model and bitmap,
 * and leaves out gap type, compression mode and device name. toString puts one field per line and
 * reports the bitmap by its byte size rather than its contents.
 */
package com.talranex.data.print;

import android.graphics.Bitmap;

import com.talranex.uitils.codec.QuickLZUtils;

import java.util.Objects;

import org.apache.commons.io.FileUtils;

public class TSPLReceiptPrintData {
    private float paperW;
    private float paperH;
    private float bitmapW;
    private float bitmapH;
    private Bitmap bitmap;
    private int printfNumber;
    /**
     * These defaults hold before any setter runs: threshold 128, density 3, compress off, dot
     * scale 8, gap 3 and an empty device name.
     */
    private int threshold = 128;
    private int density = 3;
    private boolean compress = false;

    private int mMMDotScale = 8;

    private int bitmapModel;

    private boolean gapType;
    private float gap = 3f;

    private QuickLZUtils.QuickLZCompressMode quickLZCompressMode;
    private String deviceName = "";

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
        // Compared with != rather than Float.compare, so 0.0f and -0.0f count as equal here.
        if (gap != that.gap) return false;
        if (threshold != that.threshold) return false;
        if (density != that.density) return false;
        if (compress != that.compress) return false;
        if (mMMDotScale != that.mMMDotScale) return false;
        if (bitmapModel != that.bitmapModel) return false;
        return Objects.equals(bitmap, that.bitmap);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, leaving gap out, so objects that
        // equals matches still hash alike. Zeros of either sign add 0.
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
        result = 31 * result + bitmapModel;
        return result;
    }


    @Override
    public String toString() {
        // The bitmap appears as getByteCount passed through byteCountToDisplaySize, so a 16x16
        // ARGB_8888 bitmap of 1024 bytes shows as 1 KB. deviceName is not printed.
        return "TSPLReceiptPrintData{\n" +
                "paperW=" + paperW +
                "\n, paperH=" + paperH +
                "\n, bitmapW=" + bitmapW +
                "\n, bitmapH=" + bitmapH +
                "\n, bitmap ByteCount=" + (bitmap != null ? FileUtils.byteCountToDisplaySize(bitmap.getByteCount()) : "null") +
                "\n, printfNumber=" + printfNumber +
                "\n, threshold=" + threshold +
                "\n, density=" + density +
                "\n, compress=" + compress +
                "\n, quickLZCompressMode=" + quickLZCompressMode +
                "\n, mMMDotScale=" + mMMDotScale +
                "\n, bitmapModel=" + bitmapModel +
                "\n, gapType=" + gapType +
                "\n, gap=" + gap +
                "\n}";
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getBitmapH() {
        return bitmapH;
    }

    public int getBitmapModel() {
        return bitmapModel;
    }

    public float getBitmapW() {
        return bitmapW;
    }

    public int getDensity() {
        return density;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public float getGap() {
        return gap;
    }

    public int getMMDotScale() {
        return mMMDotScale;
    }

    public float getPaperH() {
        return paperH;
    }

    public float getPaperW() {
        return paperW;
    }

    public int getPrintfNumber() {
        return printfNumber;
    }

    public QuickLZUtils.QuickLZCompressMode getQuickLZCompressMode() {
        return quickLZCompressMode;
    }

    public int getThreshold() {
        return threshold;
    }

    /**
     * Returns the boolean flag only and does not consult the mode from getQuickLZCompressMode.
     */
    public boolean isCompress() {
        return compress;
    }

    public boolean isGapType() {
        return gapType;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmapH(float bitmapH) {
        this.bitmapH = bitmapH;
    }

    public void setBitmapModel(int bitmapModel) {
        this.bitmapModel = bitmapModel;
    }

    public void setBitmapW(float bitmapW) {
        this.bitmapW = bitmapW;
    }

    /**
     * Leaves quickLZCompressMode untouched, so callers set both when they need them to agree.
     */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    /**
     * gapType takes no part in equals or hashCode, so two jobs that differ only in it compare
     * equal.
     */
    public void setGapType(boolean gapType) {
        this.gapType = gapType;
    }

    public void setMMDotScale(int MMDotScale) {
        this.mMMDotScale = MMDotScale;
    }

    public void setPaperH(float paperH) {
        this.paperH = paperH;
    }

    public void setPaperW(float paperW) {
        this.paperW = paperW;
    }

    public void setPrintfNumber(int printfNumber) {
        this.printfNumber = printfNumber;
    }

    /**
     * The mode is likewise outside equals and hashCode, as is deviceName.
     */
    public void setQuickLZCompressMode(QuickLZUtils.QuickLZCompressMode quickLZCompressMode) {
        this.quickLZCompressMode = quickLZCompressMode;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
