/*
 * Holds one table's grid of cells as a list of rows, each row a list of TableItemData, along with
 * the line thickness in mm, its pixel value, the line color and the view size. The query methods
 * walk the grid row by row and wrap cells in SelectTableData with their row and column. When a
 * cell carries merge item data, they add a second entry placed at the coordinates of the last
 * element of that cell's merge list. The grid can be copied into a template's 2D array or
 * summarised into a TableMostParams. The whole object round-trips through a Parcel, so
 * readFromParcel must read fields in exactly the order writeToParcel writes them.
 */
package com.galnotra.android.edit.ui.bean.table;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import android.os.Parcel;
import android.os.Parcelable;

import com.talranex.uitils.FloatMath;
import com.google.gson.annotations.Expose;
import com.galnotra.android.edit.ui.bean.Template;

import java.util.ArrayList;
import com.galnotra.android.edit.ui.bean.edit.table.MergeTableData;


public class TableLayoutData implements Parcelable {
    //行数

    private int mRowsNumber;
    //列数

    private int mColumnsNumber;
    //线条粗细

    private float mLineThickness;
    //线条粗细的px值，供外部使用

    @Expose
    private float mLineThicknessValue;
    //单元格列表

    private ArrayList<ArrayList<TableItemData>> mItemList;

    /**
     * Default color string; setLineColor or a parcel read replaces it, and a null written to the
     * parcel comes back as null.
     */
    private String lineColor = "#282828";
    //View宽度，赋值外部使用

    private float viewWidth;
    //View高度，赋值外部使用

    private float viewHeight;

    /**
     * Builds a 3-row by 2-column table of fresh cells. The counts must be set before initItemList,
     * because it sizes the grid from them. setLineThickness also fills the pixel value when the
     * mm-to-px ratio is already positive.
     */
    public TableLayoutData() {
        setRowsNumber(3);
        setColumnsNumber(2);
        setLineThickness(TableConstant.ShellSize.LINE_THICKNESS.getValue());
        initItemList();
    }

    //初始化单元格数据

    private void initItemList() {
        // A zero or negative count leaves mItemList as it was, which is null on a newly built
        // object.
        if (mRowsNumber <= 0 || mColumnsNumber <= 0) {
            return;
        }
        // Replaces any existing grid. For example, 3 rows and 2 columns give three row lists of
        // two new TableItemData each.
        mItemList = new ArrayList<>();
        for (int i = 0; i < mRowsNumber; i++) {
            ArrayList<TableItemData> list = new ArrayList<>();
            for (int j = 0; j < mColumnsNumber; j++) {
                list.add(new TableItemData());
            }
            mItemList.add(list);
        }
    }

    //线条粗细mm转化为px

    public void calculateMMToPx() {
        // The ratio comes from the shared calculator at call time, so the pixel value reflects the
        // ratio current when thickness was last set.
        float px = EditLayoutCalculator.getInstance().getMmToPx1();
        if (px > 0) {
            // A non-positive ratio or a zero thickness leaves the previous pixel value in place.
            // With thickness 0.5 mm and a ratio of 8, the stored value becomes 4 px.
            if (mLineThickness != 0) {
                mLineThicknessValue = FloatMath.multiply(mLineThickness, px);
            }
        }
    }

    //检查是否包含vip数据

    public boolean checkVipData() {
        // Checks every cell with no early exit and returns true if any cell reports vip. An empty
        // grid returns false.
        boolean vipData = false;
        ArrayList<ArrayList<TableItemData>> list = getItemList();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ArrayList<TableItemData> itemDatas = list.get(i);
                for (int j = 0; j < itemDatas.size(); j++) {
                    TableItemData tableItemData = itemDatas.get(j);
                    if (tableItemData.isVip()) {
                        vipData = true;
                    }
                }
            }
        }
        return vipData;
    }

    /**********************转化****************************/
    //转换成模板数据

    public void convertToTemplate(Template.TableViewData tableTempData) {
        // The board width is given the mm thickness, not the pixel value.
        tableTempData.setBoardW(getLineThickness());
        tableTempData.setLineColor(getLineColor());
        ArrayList<ArrayList<TableItemData>> lists = getItemList();
        // Builds a jagged array: each inner array takes its own row's length, so rows of unequal
        // length are kept as they are.
        Template.TableViewData.TableViewItemData[][] tableDatas = new Template.TableViewData.TableViewItemData[lists.size()][];
        for (int i = 0; i < lists.size(); i++) {
            ArrayList<TableItemData> list = lists.get(i);
            Template.TableViewData.TableViewItemData[] tableRowDatas = new Template.TableViewData.TableViewItemData[list.size()];
            for (int j = 0; j < list.size(); j++) {
                TableItemData tableItemData = list.get(j);
                Template.TableViewData.TableViewItemData tableViewItemData = tableItemData.convertToTemplate();
                tableRowDatas[j] = tableViewItemData;
            }
            tableDatas[i] = tableRowDatas;
        }
        tableTempData.setTableDatas(tableDatas);
    }

    /**
     * Returns the cells flagged as merge parents in row-major order. These are the grid's own
     * objects, not copies.
     */
    public ArrayList<TableItemData> getAllMergeTable() {
        ArrayList<TableItemData> allMergeTables = new ArrayList<>();
        //检查列表

        for (int i = 0; i < mItemList.size(); i++) {
            ArrayList<TableItemData> itemDatas = mItemList.get(i);
            for (int j = 0; j < itemDatas.size(); j++) {
                TableItemData itemData = itemDatas.get(j);
                //获取对应的合并项

                if (itemData.isMergeDataParent()) {
                    allMergeTables.add(itemData);
                }
            }
        }
        return allMergeTables;
    }

    //获取所有已选择的项

    public ArrayList<SelectTableData> getAllSelectTableList() {
        // Each cell can add up to two entries: itself when selected, and its merge item data when
        // that is selected.
        ArrayList<SelectTableData> allSelectList = new ArrayList<>();
        //检查列表

        for (int rowIndex = 0; rowIndex < mItemList.size(); rowIndex++) {
            ArrayList<TableItemData> itemDatas = mItemList.get(rowIndex);
            for (int columnIndex = 0; columnIndex < itemDatas.size(); columnIndex++) {
                TableItemData itemData = itemDatas.get(columnIndex);
                ArrayList<MergeTableData> tableMergeTables = itemData.getMergeItemList();
                TableItemData mergeTableData = itemData.getMergeItemData();
                //把选择项加入

                if (itemData.isSelect()) {
                    SelectTableData data = new SelectTableData(rowIndex, columnIndex, itemData);
                    allSelectList.add(data);
                }
                //获取合并数据的选择项

                if (mergeTableData != null) {
                    if (mergeTableData.isSelect()) {
                        //合并项所在的真实位置

                        int mergeRowIndex = rowIndex;
                        int mergeColumnIndex = columnIndex;
                        //如果是合并项

                        if (tableMergeTables != null && tableMergeTables.size() > 0) {
                            //直接获取最后合并的坐标

                            MergeTableData mergeTableLast = tableMergeTables.get(tableMergeTables.size() - 1);
                            mergeRowIndex = mergeTableLast.getRowIndex();
                            mergeColumnIndex = mergeTableLast.getColumnIndex();
                        }
                        SelectTableData data = new SelectTableData(rowIndex, columnIndex, mergeRowIndex, mergeColumnIndex, mergeTableData);
                        //把合并项数据返回

                        allSelectList.add(data);
                    }
                }
            }
        }
        return allSelectList;
    }

    //根据行和列获取对应的数据

    public TableItemData getChildData(int row, int column) {
        // Only the column is checked against the row's length, with null returned past the end.
        // The row index goes straight to ArrayList.get.
        if (mItemList.size() > 0 && row >= 0 && column >= 0) {
            ArrayList<TableItemData> data = mItemList.get(row);
            if (data != null && data.size() > column) {
                return data.get(column);
            }
        }
        return null;
    }

    public int getColumnsNumber() {
        return mColumnsNumber;
    }

    /**
     * Takes the first entry, in list order, that is merge data or a selected cell that is not a
     * merge source. It returns null for a null or empty list or when nothing matches.
     */
    public SelectTableData getFirstVisibleSelectData(ArrayList<SelectTableData> allSelectTableList) {
        if (allSelectTableList != null) {
            if (allSelectTableList.size() > 0) {
                for (int i = 0; i < allSelectTableList.size(); i++) {
                    SelectTableData item = allSelectTableList.get(i);
                    TableItemData tempTable = item.getTableItem();
                    if (item.isMergeData()) {
                        return item;
                    } else if (!tempTable.isMergeSource() && tempTable.isSelect()) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the live grid, so callers that change it change this object.
     */
    public ArrayList<ArrayList<TableItemData>> getItemList() {
        return mItemList;
    }

    /**
     * For each row longer than columnNumber, takes its last columnNumber cells whether or not they
     * are selected. A row of 5 with columnNumber 2 gives startPos 3, so columns 3 and 4 are taken.
     * Rows not longer than columnNumber contribute nothing.
     */
    public ArrayList<SelectTableData> getLastColumnList(int columnNumber) {
        ArrayList<SelectTableData> listData = new ArrayList<>();
        if (mItemList.size() > 0) {
            for (int rowIndex = 0; rowIndex < mItemList.size(); rowIndex++) {
                ArrayList<TableItemData> itemDatas = mItemList.get(rowIndex);
                if (columnNumber < itemDatas.size()) {
                    int startPos = itemDatas.size() - columnNumber;
                    for (int columnIndex = 0; columnIndex < itemDatas.size(); columnIndex++) {
                        if (columnIndex >= startPos) {
                            TableItemData itemData = itemDatas.get(columnIndex);
                            ArrayList<MergeTableData> tableMergeTables = itemData.getMergeItemList();
                            TableItemData mergeTableData = itemData.getMergeItemData();
                            // Every cell in range is added; its merge data, if any, adds a second
                            // entry positioned as in getAllSelectTableList.
                            listData.add(new SelectTableData(rowIndex, columnIndex, itemData));
                            //直接获取合并项数据

                            if (mergeTableData != null) {
                                //合并项所在的真实位置

                                int mergeRowIndex = rowIndex;
                                int mergeColumnIndex = columnIndex;
                                //如果是合并项

                                if (tableMergeTables != null && tableMergeTables.size() > 0) {
                                    //直接获取最后合并的坐标

                                    MergeTableData mergeTableLast = tableMergeTables.get(tableMergeTables.size() - 1);
                                    mergeRowIndex = mergeTableLast.getRowIndex();
                                    mergeColumnIndex = mergeTableLast.getColumnIndex();
                                }
                                SelectTableData data = new SelectTableData(rowIndex, columnIndex, mergeRowIndex, mergeColumnIndex, mergeTableData);
                                //把合并项数据返回

                                listData.add(data);
                            }
                        }
                    }
                }
            }
        }
        return listData;
    }

    /**
     * Returns the last cell of the last row. It needs at least one row and a non-empty last row,
     * otherwise ArrayList.get throws IndexOutOfBoundsException.
     */
    public SelectTableData getLastItem() {
        int rowsNumber = mItemList.size() - 1;
        ArrayList<TableItemData> itemDatas = mItemList.get(rowsNumber);
        int columnNumber = itemDatas.size() - 1;
        TableItemData itemData = itemDatas.get(columnNumber);
        return new SelectTableData(rowsNumber, columnNumber, itemData);
    }

    /**
     * Takes every cell of the last rowNumber rows. With 4 rows and rowNumber 1, startPos is 3, so
     * only row 3 is taken. A rowNumber not below the row count returns an empty list.
     */
    public ArrayList<SelectTableData> getLastRowList(int rowNumber) {
        ArrayList<SelectTableData> listData = new ArrayList<>();
        if (rowNumber < mItemList.size()) {
            int startPos = mItemList.size() - rowNumber;
            for (int rowIndex = 0; rowIndex < mItemList.size(); rowIndex++) {
                if (rowIndex >= startPos) {
                    ArrayList<TableItemData> itemDatas = mItemList.get(rowIndex);
                    for (int columnIndex = 0; columnIndex < itemDatas.size(); columnIndex++) {
                        TableItemData itemData = itemDatas.get(columnIndex);
                        ArrayList<MergeTableData> tableMergeTables = itemData.getMergeItemList();
                        TableItemData mergeTableData = itemData.getMergeItemData();
                        listData.add(new SelectTableData(rowIndex, columnIndex, itemData));
                        //直接获取合并项数据

                        if (mergeTableData != null) {
                            //合并项所在的真实位置

                            int mergeRowIndex = rowIndex;
                            int mergeColumnIndex = columnIndex;
                            //如果是合并项

                            if (tableMergeTables != null && tableMergeTables.size() > 0) {
                                //直接获取最后合并的坐标

                                MergeTableData mergeTableLast = tableMergeTables.get(tableMergeTables.size() - 1);
                                mergeRowIndex = mergeTableLast.getRowIndex();
                                mergeColumnIndex = mergeTableLast.getColumnIndex();
                            }
                            SelectTableData data = new SelectTableData(rowIndex, columnIndex, mergeRowIndex, mergeColumnIndex, mergeTableData);
                            //把合并项数据返回

                            listData.add(data);
                        }
                    }
                }
            }
        }
        return listData;
    }

    /**
     * Same test as getFirstVisibleSelectData, but scanning from the end of the list, so it returns
     * the last match.
     */
    public SelectTableData getLastVisibleSelectData(ArrayList<SelectTableData> allSelectTableList) {
        if (allSelectTableList != null) {
            if (allSelectTableList.size() > 0) {
                for (int i = allSelectTableList.size() - 1; i >= 0; i--) {
                    SelectTableData item = allSelectTableList.get(i);
                    TableItemData tempTable = item.getTableItem();
                    if (item.isMergeData()) {
                        return item;
                    } else if (!tempTable.isMergeSource() && tempTable.isSelect()) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public String getLineColor() {
        return lineColor;
    }

    public float getLineThickness() {
        return mLineThickness;
    }

    public float getLineThicknessValue() {
        return mLineThicknessValue;
    }

    /**
     * Every cell feeds its row height, column width and font size into the overall ranges.
     * Selected cells that are not merge sources, and selected merge item data, also feed the
     * selected ranges and set the flag. Merge item data never enters the overall ranges.
     */
    public TableMostParams getMostParamsFormTable() {
        TableMostParams params = new TableMostParams();
        for (int i = 0; i < mItemList.size(); i++) {
            ArrayList<TableItemData> itemDatas = mItemList.get(i);
            for (int j = 0; j < itemDatas.size(); j++) {
                TableItemData itemData = itemDatas.get(j);
                TableItemData mergeItemData = itemData.getMergeItemData();
                params.setRowHeight(itemData.getRowHeight());
                params.setColumnWidth(itemData.getColumnWidth());
                params.setFontSize(itemData.getFontSize());
                if (itemData.isSelect() && !itemData.isMergeSource()) {
                    params.setHasSelectTable(true);
                    params.setSelectRowHeight(itemData.getRowHeight());
                    params.setSelectColumnWidth(itemData.getColumnWidth());
                    params.setSelectFontSize(itemData.getFontSize());
                }
                if (mergeItemData != null && mergeItemData.isSelect()) {
                    params.setHasSelectTable(true);
                    params.setSelectRowHeight(mergeItemData.getRowHeight());
                    params.setSelectColumnWidth(mergeItemData.getColumnWidth());
                    params.setSelectFontSize(mergeItemData.getFontSize());
                }
            }
        }
        return params;
    }

    public int getRowsNumber() {
        return mRowsNumber;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    /**
     * Reads two ints, four floats and a string, then a presence byte. A zero byte means a null
     * grid; otherwise it reads the row count, then for each row its cell count and that many
     * TableItemData.
     */
    public void readFromParcel(Parcel in) {
        mRowsNumber = in.readInt();
        mColumnsNumber = in.readInt();
        mLineThickness = in.readFloat();
        mLineThicknessValue = in.readFloat();
        viewWidth = in.readFloat();
        viewHeight = in.readFloat();
        lineColor = in.readString();
        byte mItemListNull;
        mItemListNull = in.readByte();
        if (mItemListNull == 0x00) {
            mItemList = null;
        } else {
            //mItemList开辟内存空间

            mItemList = new ArrayList<>();
            int itemSize = in.readInt();
            //读取mItemList数据

            for (int i = 0; i < itemSize; i++) {
                int childSize = in.readInt();
                ArrayList<TableItemData> list = new ArrayList<>();
                for (int j = 0; j < childSize; j++) {
                    // Uses TableItemData's class loader to resolve the parcelable type of each
                    // cell.
                    list.add(in.readParcelable(TableItemData.class.getClassLoader()));
                }
                mItemList.add(list);
            }
        }
    }

    /**
     * Changing the counts does not rebuild mItemList, so the counts and the grid's real size can
     * differ.
     */
    public void setColumnsNumber(int columnsNumber) {
        mColumnsNumber = columnsNumber;
    }

    public void setItemList(ArrayList<ArrayList<TableItemData>> itemList) {
        mItemList = itemList;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Stores the mm value and then recomputes the pixel value, subject to the zero-thickness and
     * ratio checks in calculateMMToPx.
     */
    public void setLineThickness(float lineThickness) {
        mLineThickness = lineThickness;
        calculateMMToPx();
    }

    /**
     * Sets the pixel value directly; the next setLineThickness that passes the checks overwrites
     * it.
     */
    public void setLineThicknessValue(float lineThicknessValue) {
        mLineThicknessValue = lineThicknessValue;
    }

    public void setRowsNumber(int rowsNumber) {
        mRowsNumber = rowsNumber;
    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRowsNumber);
        dest.writeInt(mColumnsNumber);
        dest.writeFloat(mLineThickness);
        dest.writeFloat(mLineThicknessValue);
        dest.writeFloat(viewWidth);
        dest.writeFloat(viewHeight);
        dest.writeString(lineColor);
        // The presence byte lets readFromParcel tell a null grid from an empty one.
        if (mItemList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mItemList.size());
            for (ArrayList<TableItemData> list : mItemList
            ) {
                dest.writeInt(list.size());
                for (TableItemData itemData : list
                ) {
                    dest.writeParcelable(itemData, flags);
                }
            }
        }
    }

    /**
     * Skips the default 3-by-2 setup; every field comes from the parcel.
     */
    public TableLayoutData(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Static CREATOR that Android's Parcelable mechanism uses to rebuild instances through the
     * Parcel constructor.
     */
    public static final Creator<TableLayoutData> CREATOR = new Creator<TableLayoutData>() {
        @Override
        public TableLayoutData createFromParcel(Parcel in) {
            return new TableLayoutData(in);
        }

        @Override
        public TableLayoutData[] newArray(int size) {
            return new TableLayoutData[size];
        }
    };
}
