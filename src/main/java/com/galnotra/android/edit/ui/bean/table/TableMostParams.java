/*
 * Tracks running minimum and maximum row height, column width and font size across repeated setter
 * calls. One group covers all cells and another covers selected cells, plus a flag recording
 * whether any selected cell was fed in. Each setter updates its own min/max pair. When the
 * mm-to-px ratio captured at construction is positive, it also stores pixel copies of both bounds
 * in the matching Value fields. Zero is used as the "not set yet" marker for every bound.
 */
package com.galnotra.android.edit.ui.bean.table;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import com.talranex.uitils.FloatMath;
import com.google.gson.annotations.Expose;


public class TableMostParams {
    //表格最小的行高

    private float minRowHeight;
    //表格最大的行高

    private float maxRowHeight;
    //表格最小的列宽

    private float minColumnWidth;
    //表格最大的列宽

    private float maxColumnWidth;
    //表格最小的文本大小

    private float minFontSize;
    //表格最大的文本大小

    private float maxFontSize;

    //选中单元的最小行高值

    private float minSelectRowHeight;
    //选中单元的最大行高值

    private float maxSelectRowHeight;
    //选中单元的最小列宽值

    private float minSelectColumnWidth;
    //选中单元的最大列宽值

    private float maxSelectColumnWidth;
    //选中单元的最小文本大小

    private float minSelectFontSize;
    //选中单元的最大文本大小

    private float maxSelectFontSize;
    //mm转px的比例

    @Expose
    private float mmValue;

    public float getMaxColumnWidth() {
        return maxColumnWidth;
    }

    /**
     * Pixel form of the largest column width. It stays 0 until setColumnWidth runs with a positive
     * ratio, and the other Value getters work the same way.
     */
    public float getMaxColumnWidthValue() {
        return maxColumnWidthValue;
    }

    //表格最大的列宽

    private float maxColumnWidthValue;

    public float getMaxFontSize() {
        return maxFontSize;
    }

    public float getMaxFontSizeValue() {
        return maxFontSizeValue;
    }

    //表格最大的文本大小

    private float maxFontSizeValue;

    public float getMaxRowHeight() {
        return maxRowHeight;
    }

    public float getMaxRowHeightValue() {
        return maxRowHeightValue;
    }

    //表格最大的行高

    private float maxRowHeightValue;
    public float getMaxSelectColumnWidth() {
        return maxSelectColumnWidth;
    }

    public float getMaxSelectColumnWidthValue() {
        return maxSelectColumnWidthValue;
    }

    //选中单元的最大列宽值

    private float maxSelectColumnWidthValue;

    public float getMaxSelectFontSize() {
        return maxSelectFontSize;
    }

    public float getMaxSelectFontSizeValue() {
        return maxSelectFontSizeValue;
    }

    //选中单元的最大文本大小

    private float maxSelectFontSizeValue;
    public float getMaxSelectRowHeight() {
        return maxSelectRowHeight;
    }

    public float getMaxSelectRowHeightValue() {
        return maxSelectRowHeightValue;
    }

    //选中单元的最大行高值

    private float maxSelectRowHeightValue;


    public float getMinColumnWidth() {
        return minColumnWidth;
    }

    public float getMinColumnWidthValue() {
        return minColumnWidthValue;
    }

    //表格最小的列宽

    private float minColumnWidthValue;

    public float getMinFontSize() {
        return minFontSize;
    }

    public float getMinFontSizeValue() {
        return minFontSizeValue;
    }

    //表格最小的文本大小

    private float minFontSizeValue;

    public float getMinRowHeight() {
        return minRowHeight;
    }

    public float getMinRowHeightValue() {
        return minRowHeightValue;
    }

    //表格最小的行高

    private float minRowHeightValue;

    public float getMinSelectColumnWidth() {
        return minSelectColumnWidth;
    }

    public float getMinSelectColumnWidthValue() {
        return minSelectColumnWidthValue;
    }

    //选中单元的最小列宽值

    private float minSelectColumnWidthValue;

    public float getMinSelectFontSize() {
        return minSelectFontSize;
    }

    public float getMinSelectFontSizeValue() {
        return minSelectFontSizeValue;
    }

    //选中单元的最小文本大小

    private float minSelectFontSizeValue;

    public float getMinSelectRowHeight() {
        return minSelectRowHeight;
    }

    public float getMinSelectRowHeightValue() {
        return minSelectRowHeightValue;
    }
    //选中单元的最小行高值

    private float minSelectRowHeightValue;
    //是否有选中单元

    private boolean hasSelectTable;

    public boolean isHasSelectTable() {
        return hasSelectTable;
    }
    /**
     * The ratio is read once here, so later changes in the calculator do not affect this object's
     * pixel values.
     */
    public TableMostParams() {
        //获取mm转px

        mmValue = EditLayoutCalculator.getInstance().getMmToPx1();
    }

    /**
     * Calls with 4, 2 and 6 leave min 2 and max 6, and with a ratio of 8 the pixel values become
     * 16 and 48.
     */
    public void setColumnWidth(float columnWidth) {
        // Because zero means unset, an input of 0 is forgotten by the next call. Inputs 3, 0, 5
        // end with min 5 and max 5, since the 0 resets min and 5 then replaces it.
        if (minColumnWidth == 0) {
            minColumnWidth = columnWidth;
        } else {
            minColumnWidth = Math.min(minColumnWidth, columnWidth);
        }
        if (maxColumnWidth == 0) {
            maxColumnWidth = columnWidth;
        } else {
            maxColumnWidth = Math.max(maxColumnWidth, columnWidth);
        }
        //单位转化

        if (mmValue > 0) {
            minColumnWidthValue = FloatMath.multiply(mmValue, minColumnWidth);
            maxColumnWidthValue = FloatMath.multiply(mmValue, maxColumnWidth);
        }
    }

    /**
     * Same min/max and pixel pattern as setColumnWidth, applied to font size.
     */
    public void setFontSize(float fontSize) {
        if (minFontSize == 0) {
            minFontSize = fontSize;
        } else {
            minFontSize = Math.min(minFontSize, fontSize);
        }
        if (maxFontSize == 0) {
            maxFontSize = fontSize;
        } else {
            maxFontSize = Math.max(maxFontSize, fontSize);
        }
        //单位转化

        if (mmValue > 0) {
            minFontSizeValue = FloatMath.multiply(mmValue, minFontSize);
            maxFontSizeValue = FloatMath.multiply(mmValue, maxFontSize);
        }
    }

    /**
     * Only this setter can clear the flag; getMostParamsFormTable in TableLayoutData only ever
     * sets it to true.
     */
    public void setHasSelectTable(boolean hasSelectTable) {
        this.hasSelectTable = hasSelectTable;
    }

    /**
     * Same pattern, applied to row height.
     */
    public void setRowHeight(float rowHeight) {
        if (minRowHeight == 0) {
            minRowHeight = rowHeight;
        } else {
            minRowHeight = Math.min(minRowHeight, rowHeight);
        }
        if (maxRowHeight == 0) {
            maxRowHeight = rowHeight;
        } else {
            maxRowHeight = Math.max(maxRowHeight, rowHeight);
        }
        //单位转化

        if (mmValue > 0) {
            minRowHeightValue = FloatMath.multiply(mmValue, minRowHeight);
            maxRowHeightValue = FloatMath.multiply(mmValue, maxRowHeight);
        }
    }

    /**
     * Fed only for selected cells or selected merge data, so these bounds stay 0 when nothing is
     * selected.
     */
    public void setSelectColumnWidth(float columnWidth) {
        if (minSelectColumnWidth == 0) {
            minSelectColumnWidth = columnWidth;
        } else {
            minSelectColumnWidth = Math.min(minSelectColumnWidth, columnWidth);
        }
        if (maxSelectColumnWidth == 0) {
            maxSelectColumnWidth = columnWidth;
        } else {
            maxSelectColumnWidth = Math.max(maxSelectColumnWidth, columnWidth);
        }
        //单位转化

        if (mmValue > 0) {
            minSelectColumnWidthValue = FloatMath.multiply(mmValue, minSelectColumnWidth);
            maxSelectColumnWidthValue = FloatMath.multiply(mmValue, maxSelectColumnWidth);
        }
    }

    /**
     * Selected-cell font size range, following the same zero-as-unset rule.
     */
    public void setSelectFontSize(float fontSize) {
        if (minSelectFontSize == 0) {
            minSelectFontSize = fontSize;
        } else {
            minSelectFontSize = Math.min(minSelectFontSize, fontSize);
        }
        if (maxSelectFontSize == 0) {
            maxSelectFontSize = fontSize;
        } else {
            maxSelectFontSize = Math.max(maxSelectFontSize, fontSize);
        }
        //单位转化

        if (mmValue > 0) {
            minSelectFontSizeValue = FloatMath.multiply(mmValue, minSelectFontSize);
            maxSelectFontSizeValue = FloatMath.multiply(mmValue, maxSelectFontSize);
        }
    }

    /**
     * Selected-cell row height range; its pixel values likewise depend on a positive ratio.
     */
    public void setSelectRowHeight(float rowHeight) {
        if (minSelectRowHeight == 0) {
            minSelectRowHeight = rowHeight;
        } else {
            minSelectRowHeight = Math.min(minSelectRowHeight, rowHeight);
        }
        if (maxSelectRowHeight == 0) {
            maxSelectRowHeight = rowHeight;
        } else {
            maxSelectRowHeight = Math.max(maxSelectRowHeight, rowHeight);
        }
        //单位转化

        if (mmValue > 0) {
            minSelectRowHeightValue = FloatMath.multiply(mmValue, minSelectRowHeight);
            maxSelectRowHeightValue = FloatMath.multiply(mmValue, maxSelectRowHeight);
        }
    }
}
