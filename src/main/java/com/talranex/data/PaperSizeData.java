/*
 * Keeps a paper's width and length as floats and formats them into a display label of width, x,
 * length and then mm.
 */
package com.talranex.data;

import util.StringUtils2;

/**
 * 稿纸尺寸信息
 */
public class PaperSizeData {
    // 纸张长度
    private float paperLength;
    // 纸张宽度
    private float paperWidth;


    /**
     * Takes width first and length second, the reverse of the field order. PaperSizeData(210, 297)
     * sets paperWidth to 210 and paperLength to 297.
     */
    public PaperSizeData(float paperWidth, float paperLength) {
        this.paperLength = paperLength;
        this.paperWidth = paperWidth;
    }

    public float getPaperLength() {
        return paperLength;
    }

    public String getPaperLengthString() {
        return StringUtils2.showValidDecimals(paperLength);
    }

    /**
     * Each side is formatted through showValidDecimals. For PaperSizeData(210, 297) the label is
     * the formatted 210, then x, then the formatted 297, then mm.
     */
    public String getPaperSizeShowString() {
        return getPaperWidthString() + "x" + getPaperLengthString() + "mm";
    }

    public float getPaperWidth() {
        return paperWidth;
    }

    public String getPaperWidthString() {
        return StringUtils2.showValidDecimals(paperWidth);
    }

    public void setPaperLength(float paperLength) {
        this.paperLength = paperLength;
    }

    public void setPaperWidth(float paperWidth) {
        this.paperWidth = paperWidth;
    }
}
