/*
 * Serializable bundle of print-job options: density, copy count, bitmap mode, X and Y offsets,
 * page range, range selection and the mirror switch. All of them are passed through a single
 * constructor, and each can be changed afterwards with its setter. No field is range-checked, so
 * callers must supply values the printer code accepts.
 */
package com.galnotra.android.edit.ui.bean;

import java.io.Serializable;

public class PrintSettings implements Serializable {
    /**
     * density    打印的浓度
     * printCount 打印的份数
     */
    private int density;
    private int printCount;
    /**
     * Stored as given. This class applies no meaning to it and does no validation.
     */
    private int bitmapMode;
    /**
     * Float offsets are kept exactly as passed, with no clamping.
     */
    private float offsetX;
    private float offsetY;
    /**
     * startPageNum and finishPageNum are not checked against each other, so a start value after
     * the finish value is stored unchanged.
     */
    private int startPageNum;
    private int finishPageNum;
    private boolean isSwitchPrintMirror;
    /**
     * Stored independently of the page numbers. Nothing here keeps the two in sync.
     */
    private int rangeSelectedItem;

    /**
     * rangeSelectedItem comes before isSwitchPrintMirror in the parameter list, which is the
     * reverse of their declaration order, so take care when adding arguments.
     */
    public PrintSettings(int density, int printCount, int bitmapMode, float offsetX, float offsetY, int startPageNum, int finishPageNum, int rangeSelectedItem, boolean isSwitchPrintMirror) {
        this.density = density;
        this.printCount = printCount;
        this.bitmapMode = bitmapMode;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.startPageNum = startPageNum;
        this.finishPageNum = finishPageNum;
        this.rangeSelectedItem = rangeSelectedItem;
        this.isSwitchPrintMirror = isSwitchPrintMirror;
    }

    public int getBitmapMode() {
        return bitmapMode;
    }

    public int getDensity() {
        return density;
    }

    public int getFinishPageNum() {
        return finishPageNum;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getPrintCount() {
        return printCount;
    }

    public int getRangeSelectedItem() {
        return rangeSelectedItem;
    }

    public int getStartPageNum() {
        return startPageNum;
    }

    /**
     * The getter keeps the "is" prefix, and its setter is named setSwitchPrintMirror rather than
     * setIsSwitchPrintMirror.
     */
    public boolean isSwitchPrintMirror() {
        return isSwitchPrintMirror;
    }

    public void setBitmapMode(int bitmapMode) {
        this.bitmapMode = bitmapMode;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setFinishPageNum(int finishPageNum) {
        this.finishPageNum = finishPageNum;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public void setRangeSelectedItem(int rangeSelectedItem) {
        this.rangeSelectedItem = rangeSelectedItem;
    }

    public void setStartPageNum(int startPageNum) {
        this.startPageNum = startPageNum;
    }

    public void setSwitchPrintMirror(boolean switchPrintMirror) {
        isSwitchPrintMirror = switchPrintMirror;
    }
}
