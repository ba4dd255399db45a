/*
 * Carries the settings for one label print job: position, label and image size, copies, threshold,
 * density, dot scale, gap and compression. The image is held either as a Bitmap or as already
 * converted bytes. Fields are plain mutable properties with defaults of threshold 128, density 3
 * and 8 dots per millimetre. equals and hashCode cover every setting and the Bitmap but not
 * bitmapData, so two jobs that differ only in converted bytes compare equal.
 */
package com.galnotra.android.base_lib.print.model;

import android.graphics.Bitmap;

import com.talranex.data.devices.Devices;

import java.util.Objects;

public class TSPLPrintData {

    private int printX;
    private int printY;
    /**
     * 打印模式
     */
    private int printModel;
    /**
     * 打印纸张宽度
     */
    private float labelW;
    /**
     * 打印纸张高度
     */
    private float labelH;
    /**
     * 打印图片宽度
     */
    private float bitmapW;
    /**
     * 打印图片高度
     */
    private float bitmapH;
    /**
     * 打印转换后的位图字节数据
     */
    private byte[] bitmapData;
    /**
     * 打印需要转换的图片数据
     */
    private Bitmap bitmap;
    /**
     * 打印机份数
     */
    private int printfNumber;
    /**
     * 转换为黑白图片的阈值
     */
    private int threshold = 128;
    /**
     * 打印机浓度
     */
    private int density = 3;
    /**
     * 毫米的点数
     */
    private int mMMDotScale = 8;
    /**
     * 打印的模式
     */
    private int bitmapModel;
    /**
     * 打印间隙
     */
    private int gap;
    /**
     * 是否压缩位图数据
     */
    private boolean compress = false;

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this job.
     */
    public byte[] getBitmapData() {
        return bitmapData;
    }

    public void setBitmapData(byte[] bitmapData) {
        this.bitmapData = bitmapData;
    }

    public int getPrintX() {
        return printX;
    }

    public void setPrintX(int printX) {
        this.printX = printX;
    }

    public int getPrintY() {
        return printY;
    }

    public void setPrintY(int printY) {
        this.printY = printY;
    }

    public int getPrintModel() {
        return printModel;
    }

    public void setPrintModel(int printModel) {
        this.printModel = printModel;
    }

    /**
     * True only when printModel equals Devices.PRINT_MODEL_AFTER_SEND. Any other value, including
     * the default 0 unless that constant is 0, gives false.
     */
    public boolean isPrintAfterSend() {
        return printModel == Devices.PRINT_MODEL_AFTER_SEND;
    }

    public float getLabelW() {
        return labelW;
    }

    public void setLabelW(float labelW) {
        this.labelW = labelW;
    }

    public float getLabelH() {
        return labelH;
    }

    public void setLabelH(float labelH) {
        this.labelH = labelH;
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


    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public int getBitmapModel() {
        return bitmapModel;
    }

    public void setBitmapModel(int bitmapModel) {
        this.bitmapModel = bitmapModel;
    }

    /**
     * Compares each numeric setting and then the Bitmap through Objects.equals. bitmapData is not
     * compared, so equal settings with different converted bytes still count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TSPLPrintData that = (TSPLPrintData) o;

        if (printX != that.printX) {
            return false;
        }
        if (printY != that.printY) {
            return false;
        }
        if (printModel != that.printModel) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and +0.0f as different from -0.0f, unlike ==.
        if (Float.compare(that.labelW, labelW) != 0) {
            return false;
        }
        if (Float.compare(that.labelH, labelH) != 0) {
            return false;
        }
        if (Float.compare(that.bitmapW, bitmapW) != 0) {
            return false;
        }
        if (Float.compare(that.bitmapH, bitmapH) != 0) {
            return false;
        }
        if (printfNumber != that.printfNumber) {
            return false;
        }
        if (threshold != that.threshold) {
            return false;
        }
        if (density != that.density) {
            return false;
        }
        if (mMMDotScale != that.mMMDotScale) {
            return false;
        }
        if (bitmapModel != that.bitmapModel) {
            return false;
        }
        if (gap != that.gap) {
            return false;
        }
        if (compress != that.compress) {
            return false;
        }
        return Objects.equals(bitmap, that.bitmap);
    }

    @Override
    public int hashCode() {
        // Folds each field in with the usual multiply-by-31 step. Overflow wraps silently, which
        // is harmless for hashing. Field order changes the result but not the equals contract.
        int result = printX;
        result = 31 * result + printY;
        result = 31 * result + printModel;
        // Both zero values hash to 0 because -0.0f != +0.0f is false. NaN is not equal to zero, so
        // it hashes by its bit pattern.
        result = 31 * result + (labelW != +0.0f ? Float.floatToIntBits(labelW) : 0);
        result = 31 * result + (labelH != +0.0f ? Float.floatToIntBits(labelH) : 0);
        result = 31 * result + (bitmapW != +0.0f ? Float.floatToIntBits(bitmapW) : 0);
        result = 31 * result + (bitmapH != +0.0f ? Float.floatToIntBits(bitmapH) : 0);
        // Leaves out bitmapData, matching equals, so jobs that equals treats as equal also hash
        // alike.
        result = 31 * result + (bitmap != null ? bitmap.hashCode() : 0);
        result = 31 * result + printfNumber;
        result = 31 * result + threshold;
        result = 31 * result + density;
        result = 31 * result + mMMDotScale;
        result = 31 * result + bitmapModel;
        result = 31 * result + gap;
        result = 31 * result + (compress ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The bitmap entry prints a size rather than content: the Bitmap's byte count if one is
        // set, otherwise bitmapData's length, otherwise 0. For example, a 100x50 ARGB_8888 bitmap
        // shows [20000].
        return "TSPLPrintData{" +
                "printX=" + printX +
                ", printY=" + printY +
                ", printModel=" + printModel +
                ", labelW=" + labelW +
                ", labelH=" + labelH +
                ", bitmapW=" + bitmapW +
                ", bitmapH=" + bitmapH +
                ", bitmap=" + "[" + (bitmap != null ? bitmap.getByteCount() : (bitmapData != null ? bitmapData.length : 0)) + "]" +
                ", printfNumber=" + printfNumber +
                ", threshold=" + threshold +
                ", density=" + density +
                ", mMMDotScale=" + mMMDotScale +
                ", bitmapModel=" + bitmapModel +
                ", gap=" + gap +
                ", compress=" + compress +
                '}';
    }
}
