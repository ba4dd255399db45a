/*
 * Holds a selected table range from a start cell to an end cell, together with a cell's data, and
 * records whether that range spans more than one cell.
 */
package com.galnotra.android.edit.ui.bean.table;

public class SelectTableData {
    private int rowIndex;
    private int columnIndex;
    private int endRowIndex;
    private int endColumnIndex;
    private boolean isMergeData;

    private TableItemData tableItem;

    /**
     * Single-cell selection: the end indices are set equal to the start indices, so isMergeData
     * comes out false.
     */
    public SelectTableData(int rowIndex,int columnIndex, TableItemData tableItem) {
        this(rowIndex,columnIndex,rowIndex,columnIndex,tableItem);
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public int getEndColumnIndex() {
        return endColumnIndex;
    }

    public int getEndRowIndex() {
        return endRowIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }


    public TableItemData getTableItem() {
        return tableItem;
    }

    public boolean isMergeData() {
        return isMergeData;
    }

    public SelectTableData(int rowIndex,int columnIndex,int endRowIndex,int endColumnIndex, TableItemData tableItem) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.endRowIndex = endRowIndex;
        this.endColumnIndex = endColumnIndex;
        this.tableItem = tableItem;
        // True as soon as either end index differs from its start, e.g. start (2,3) and end (2,4)
        // gives true, while (2,3) to (2,3) gives false.
        this.isMergeData = rowIndex != endRowIndex
                || columnIndex != endColumnIndex;
    }
}
