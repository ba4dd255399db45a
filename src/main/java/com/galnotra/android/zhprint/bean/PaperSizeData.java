/*
 * Stores a paper size as a width and a length. It formats each value through
 * StringUtils.showValidDecimals and joins them into display text that ends in mm.
 */
package com.galnotra.android.zhprint.bean;

import com.galnotra.android.base_lib.util.StringUtils;

public class PaperSizeData {
    private float paperLength;//纸张长度
    private float paperWidth;//纸张宽度

    /**
     * Width comes first here, which is the reverse of the field order. Swapping the arguments
     * silently exchanges the two sides.
     */
    public PaperSizeData(float paperWidth, float paperLength) {
        this.paperLength = paperLength;
        this.paperWidth = paperWidth;
    }

    public float getPaperLength() {
        return paperLength;
    }

    public String getPaperLengthString() {
        return StringUtils.showValidDecimals(paperLength);
    }


    public void setPaperLength(float paperLength) {
        this.paperLength = paperLength;
    }

    public float getPaperWidth() {
        return paperWidth;
    }

    public String getPaperWidthString() {
        return StringUtils.showValidDecimals(paperWidth);
    }


    public void setPaperWidth(float paperWidth) {
        this.paperWidth = paperWidth;
    }

    /**
     * Builds the text as the width string, a literal x, the length string, then mm. A
     * PaperSizeData(40, 30) shows the 40 side first.
     */
    public String getPaperSizeShowString() {
        return getPaperWidthString() + "x" + getPaperLengthString() + "mm";
    }
};
