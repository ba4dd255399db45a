/*
 * Holds the settings of one label print job as a mutable bean: placement, label and bitmap size,
 * copies, threshold, density, dot scale, gap, compression mode, prepared bitmap bytes, device
 * name, quality, paper type and a last-item flag. Callers fill it through setters and read it
 * through getters. Two derived checks, isCompress and isPrintAfterSend, read the compression mode
 * and the print model. equals and hashCode cover all twenty fields, so changing a field after the
 * object is used as a hash key changes its hash.
 */
package com.talranex.data.print;

import android.graphics.Bitmap;

import com.talranex.data.devices.Devices;
import com.talranex.uitils.codec.QuickLZUtils;

import java.util.Arrays;
import java.util.Objects;

public class TSPLPrintData {
    private int printX;
    private int printY;
    private int printModel;
    private float labelW;
    private float labelH;
    private float bitmapW;
    private float bitmapH;
    private Bitmap bitmap;
    private int printfNumber;
    /**
     * These defaults hold until the setters run: threshold 128, density 3, dot scale 8 and an
     * empty device name. Every other field starts at zero, false or null.
     */
    private int threshold = 128;
    private int density = 3;
    private int mMMDotScale = 8;
    private int bitmapModel;
    private float gap;
    private QuickLZUtils.QuickLZCompressMode quickLZCompressMode;
    /**
     * Stored as the caller's array, not a copy, and equals and hashCode read its contents.
     */
    private byte[] bitmapData;
    private String deviceName = "";
    private int quality;
    private boolean isLastOne;
    private int paperType;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TSPLPrintData that = (TSPLPrintData) o;
        if (printX != that.printX) return false;
        if (printY != that.printY) return false;
        if (printModel != that.printModel) return false;
        // Float.compare treats 0.0f and -0.0f as different and NaN as equal to itself, unlike ==.
        if (Float.compare(that.labelW, labelW) != 0) return false;
        if (Float.compare(that.labelH, labelH) != 0) return false;
        if (Float.compare(that.bitmapW, bitmapW) != 0) return false;
        if (Float.compare(that.bitmapH, bitmapH) != 0) return false;
        if (printfNumber != that.printfNumber) return false;
        if (threshold != that.threshold) return false;
        if (density != that.density) return false;
        if (mMMDotScale != that.mMMDotScale) return false;
        if (bitmapModel != that.bitmapModel) return false;
        if (Float.compare(that.gap, gap) != 0) return false;
        if (quality != that.quality) return false;
        if (isLastOne != that.isLastOne) return false;
        if (paperType != that.paperType) return false;
        // Uses the Bitmap's own equals, whereas bitmapData is compared element by element.
        if (!Objects.equals(bitmap, that.bitmap)) return false;
        if (quickLZCompressMode != that.quickLZCompressMode) return false;
        if (!Arrays.equals(bitmapData, that.bitmapData)) return false;
        return Objects.equals(deviceName, that.deviceName);
    }

    /**
     * Multiplies the running value by 31 before adding each field, letting int overflow wrap. Null
     * references and zero floats add 0.
     */
    @Override
    public int hashCode() {
        int result = printX;
        result = 31 * result + printY;
        result = 31 * result + printModel;
        // Both zeros hash to 0 because -0.0f == +0.0f passes. equals still tells them apart, which
        // is allowed because only equal objects must share a hash.
        result = 31 * result + (labelW != +0.0f ? Float.floatToIntBits(labelW) : 0);
        result = 31 * result + (labelH != +0.0f ? Float.floatToIntBits(labelH) : 0);
        result = 31 * result + (bitmapW != +0.0f ? Float.floatToIntBits(bitmapW) : 0);
        result = 31 * result + (bitmapH != +0.0f ? Float.floatToIntBits(bitmapH) : 0);
        result = 31 * result + (bitmap != null ? bitmap.hashCode() : 0);
        result = 31 * result + printfNumber;
        result = 31 * result + threshold;
        result = 31 * result + density;
        result = 31 * result + mMMDotScale;
        result = 31 * result + bitmapModel;
        result = 31 * result + (gap != +0.0f ? Float.floatToIntBits(gap) : 0);
        result = 31 * result + (quickLZCompressMode != null ? quickLZCompressMode.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(bitmapData);
        result = 31 * result + (deviceName != null ? deviceName.hashCode() : 0);
        result = 31 * result + quality;
        result = 31 * result + (isLastOne ? 1 : 0);
        result = 31 * result + paperType;
        return result;
    }

    /**
     * Any mode other than NONE counts, including null, which is the value until
     * setQuickLZCompressMode runs.
     */
    public boolean isCompress() {
        return quickLZCompressMode != QuickLZUtils.QuickLZCompressMode.NONE;
    }

    public boolean isLastOne() {
        return isLastOne;
    }

    public boolean isPrintAfterSend() {
        // True for the named after-send model or for the value 7, and false for any other print
        // model.
        if (printModel == Devices.PRINT_MODEL_AFTER_SEND || printModel == 7) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints every byte of bitmapData, so the string grows with the prepared image.
        return "TSPLPrintData{" +
                "printX=" + printX +
                ", printY=" + printY +
                ", printModel=" + printModel +
                ", labelW=" + labelW +
                ", labelH=" + labelH +
                ", bitmapW=" + bitmapW +
                ", bitmapH=" + bitmapH +
                ", bitmap=" + bitmap +
                ", printfNumber=" + printfNumber +
                ", threshold=" + threshold +
                ", density=" + density +
                ", mMMDotScale=" + mMMDotScale +
                ", bitmapModel=" + bitmapModel +
                ", gap=" + gap +
                ", quickLZCompressMode=" + quickLZCompressMode +
                ", bitmapData=" + Arrays.toString(bitmapData) +
                ", deviceName='" + deviceName + '\'' +
                ", quality=" + quality +
                ", isLastOne=" + isLastOne +
                ", paperType=" + paperType +
                '}';
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getBitmapData() {
        return bitmapData;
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

    public float getLabelH() {
        return labelH;
    }

    public float getLabelW() {
        return labelW;
    }

    public int getMMDotScale() {
        return mMMDotScale;
    }

    public int getPaperType() {
        return paperType;
    }

    public int getPrintModel() {
        return printModel;
    }

    public int getPrintX() {
        return printX;
    }

    public int getPrintY() {
        return printY;
    }

    public int getPrintfNumber() {
        return printfNumber;
    }

    public int getQuality() {
        return quality;
    }

    public QuickLZUtils.QuickLZCompressMode getQuickLZCompressMode() {
        return quickLZCompressMode;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Keeps the reference, so later writes to the array change this object's equals and hashCode.
     */
    public void setBitmapData(byte[] bitmapData) {
        this.bitmapData = bitmapData;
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

    public void setDensity(int density) {
        this.density = density;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    public void setLabelH(float labelH) {
        this.labelH = labelH;
    }

    public void setLabelW(float labelW) {
        this.labelW = labelW;
    }

    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
    }

    public void setMMDotScale(int MMDotScale) {
        this.mMMDotScale = MMDotScale;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    /**
     * This value decides the result of isPrintAfterSend.
     */
    public void setPrintModel(int printModel) {
        this.printModel = printModel;
    }

    public void setPrintX(int printX) {
        this.printX = printX;
    }

    public void setPrintY(int printY) {
        this.printY = printY;
    }

    public void setPrintfNumber(int printfNumber) {
        this.printfNumber = printfNumber;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * This value decides isCompress, and passing null makes it report true.
     */
    public void setQuickLZCompressMode(QuickLZUtils.QuickLZCompressMode quickLZCompressMode) {
        this.quickLZCompressMode = quickLZCompressMode;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
