/*
 * Carries the position, size and vertical line position of a print layout, filled by setters and
 * checked as a whole by isValidInfo.
 */
package com.galnotra.android.edit.ui.bean.edit;

public class PrintLayoutGenerateInfo {

    private float printX;
    private float printY;
    /**
     * Off unless setNeedShowVerticalLine(true) is called; isValidInfo checks the line coordinates
     * whether or not the line is shown.
     */
    private boolean isNeedShowVerticalLine = false;
    private float printLineX;
    private float printLineY;
    private float printW;
    private float printH;

    public float getPrintH() {
        return printH;
    }

    public float getPrintLineX() {
        return printLineX;
    }

    public float getPrintLineY() {
        return printLineY;
    }

    public float getPrintW() {
        return printW;
    }

    public float getPrintX() {
        return printX;
    }

    public float getPrintY() {
        return printY;
    }

    public boolean isNeedShowVerticalLine() {
        return isNeedShowVerticalLine;
    }

    /**
     * Positions may be zero but not negative, while width and height must be strictly positive. A
     * fresh instance fails because printW starts at 0, whereas printX 0, printW 120, printH 80
     * with the other values at 0 passes.
     */
    public boolean isValidInfo(){
        if(this.printX <0){
            return false;
        }
        if(this.printY <0){
            return false;
        }
        if(this.printLineX <0){
            return false;
        }
        if(this.printLineY <0){
            return false;
        }
        if(this.printW <=0){
            return false;
        }
        if(this.printH <=0){
            return false;
        }
        return true;
    }

    public void setNeedShowVerticalLine(boolean needShowVerticalLine) {
        isNeedShowVerticalLine = needShowVerticalLine;
    }

    public void setPrintH(float printH) {
        this.printH = printH;
    }

    public void setPrintLineX(float printLineX) {
        this.printLineX = printLineX;
    }

    public void setPrintLineY(float printLineY) {
        this.printLineY = printLineY;
    }

    public void setPrintW(float printW) {
        this.printW = printW;
    }

    public void setPrintX(float printX) {
        this.printX = printX;
    }

    public void setPrintY(float printY) {
        this.printY = printY;
    }
}
