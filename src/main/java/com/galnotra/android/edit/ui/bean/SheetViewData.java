package com.galnotra.android.edit.ui.bean;

import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.edit.ui.utils.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet model holding the grid size, the border size in both mm and dots, and the per-cell data.
 */
public class SheetViewData {

    private static final int DEFAULT_ROW_COUNT = 2;
    private static final int DEFAULT_COL_COUNT = 2;

    private int rowCount;
    private int colCount;
    /**
     * Border width (dot)
     */
    private float borderWidth;
    /**
     * Border width (mm)
     */
    private float borderWidthMm;
    /**
     * List of cell data, the default array length is rowCount * colCount
     */
    private List<CellData> cellDataList;

    private float sheetWidth;//Table width = sum of cell widths + borderWidth * colCount
    private float sheetHeight;//Table height = sum of cell heights + borderWidth * rowCount

    public SheetViewData() {
        defaultData();
    }

    /**
     * The dot border width is derived from the mm value, so the mm value must be set first. Sizes
     * are computed last, because they read the cell list and the counts.
     */
    private void defaultData() {
        setBorderWidthMm(0.4f);
        setBorderWidth(DimenUtil.mm2dot(getBorderWidthMm()));
        setRowCount(DEFAULT_ROW_COUNT);
        setColCount(DEFAULT_COL_COUNT);
        setCellDataList(defaultCellListData());
        calculateWidthAndHeight();
    }

    /**
     * Builds rows × cols default cells, which is 4 for a 2×2 grid, in a fresh mutable list.
     */
    private List<CellData> defaultCellListData() {
        int cellCount = MathUtils.multiply(DEFAULT_ROW_COUNT, DEFAULT_COL_COUNT);
        List<CellData> list = new ArrayList<>();
        for (int i = 0; i < cellCount; i++) {
            CellData cellData = new CellData();
            list.add(cellData);
        }
        return list;
    }

    /**
     * Adds the widths of the cells in the first row and the heights of the cells in the first
     * column, and then adds one border per row or column. For a 2×2 grid with default cells, the
     * width is 2 × 15 mm plus 2 borders.
     */
    private void calculateWidthAndHeight() {
        float totalHeight = MathUtils.multiply(getBorderWidth(), getRowCount());
        float totalWidth = MathUtils.multiply(getBorderWidth(), getColCount());

        float totalW = 0;
        float totalH = 0;

        List<CellData> list = getCellDataList();
        for (int i = 0; i < list.size(); i++) {
            CellData cellData = list.get(i);
            float colWidth = cellData.getColWidth();
            float rowHeight = cellData.getRowHeight();
            if (i % getColCount() == 0) {
                totalH += rowHeight;
            }
            if (i < getColCount()) {
                totalW += colWidth;
            }
        }

        setSheetWidth(MathUtils.add(totalW, totalWidth));
        setSheetHeight(MathUtils.add(totalH, totalHeight));
    }


    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColCount() {
        return colCount;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public float getBorderWidthMm() {
        return borderWidthMm;
    }

    public void setBorderWidthMm(float borderWidthMm) {
        this.borderWidthMm = borderWidthMm;
    }

    public List<CellData> getCellDataList() {
        return cellDataList;
    }

    public void setCellDataList(List<CellData> cellDataList) {
        this.cellDataList = cellDataList;
    }

    public float getSheetWidth() {
        return sheetWidth;
    }

    public void setSheetWidth(float sheetWidth) {
        this.sheetWidth = sheetWidth;
    }

    public float getSheetHeight() {
        return sheetHeight;
    }

    public void setSheetHeight(float sheetHeight) {
        this.sheetHeight = sheetHeight;
    }
}
