/*
 * Describes a selected table cell or a rectangular cell range by its start and end row and column
 * indexes plus the cell data, and flags whether the range covers more than one cell.
 */
package com.galnotra.android.edit.ui.bean.edit.table;

public class SelectTableData {
    private int rowIndex;
    private int columnIndex;
    private int endRowIndex;
    private int endColumnIndex;

    private TableItemData tableItem;
    private boolean isMergeData;

    /**
     * Single-cell form: the end equals the start, so isMergeData is false.
     */
    public SelectTableData(int rowIndex, int columnIndex, TableItemData tableItem) {
        this(rowIndex, columnIndex, rowIndex, columnIndex, tableItem);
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

    public SelectTableData(int rowIndex, int columnIndex, int endRowIndex, int endColumnIndex, TableItemData tableItem) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.endRowIndex = endRowIndex;
        this.endColumnIndex = endColumnIndex;
        this.tableItem = tableItem;
        // A difference on either axis marks a merge range; for example, (1,2) to (1,4) gives true.
        // The indexes are stored as given, without reordering.
        if (rowIndex != endRowIndex || columnIndex != endColumnIndex) {
            isMergeData = true;
        } else {
            isMergeData = false;
        }
    }

    public TableItemData getTableItem() {
        return tableItem;
    }

    public boolean isMergeData() {
        return isMergeData;
    }
}
