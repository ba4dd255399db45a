/*
 * Carries the print head's position and size and the cursor position for a generated print layout,
 * plus a flag for showing a vertical line; isValidInfo is its only logic.
 */
package com.talranex.data.edit;

public class PrintLayoutGenerateInfo {


    /**
     * 打印头 x y 位置信息
     */
    private float printX;    //--- 打印头当前X轴位置
    private float printY;    //--- 打印头当前Y轴位置
    private float printW;    //--- 打印头宽度
    private float printH;    //--- 打印头高度

    /**
     * 绘制光标坐标信息
     */
    private float printLineX;    //--- 打印光标X轴位置
    private float printLineY;    //--- 打印光标Y轴位置
    /**
     * False by default and changed only through setNeedShowVerticalLine.
     */
    private boolean isNeedShowVerticalLine = false;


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
     * 是否为有效的布局打印信息
     * 打印头X坐标，Y坐标，光标X坐标，Y坐标 不能小于0，宽高必须大于0
     */
    public boolean isValidInfo(){

        // Positions may be 0 but sizes must be positive. Every float starts at 0, so a fresh
        // object fails on width. Example: x 0, y 0, w 100, h 0 returns false.
        if(printX < 0){
            return false;
        }
        if(printY < 0){
            return false;
        }
        if(printLineX < 0){
            return false;
        }
        if(printLineY < 0){
            return false;
        }

        if(printW <= 0){
            return false;
        }
        if(printH <= 0){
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
