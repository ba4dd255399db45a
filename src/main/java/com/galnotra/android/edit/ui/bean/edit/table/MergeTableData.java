package com.galnotra.android.edit.ui.bean.edit.table;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell of a merged table region, by its row and column index.
 */
public class MergeTableData implements Parcelable {
    private int rowIndex;
    private int columnIndex;

    public MergeTableData(int rowIndex, int columnIndex) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    protected MergeTableData(Parcel in) {
        rowIndex = in.readInt();
        columnIndex = in.readInt();
    }

    public static final Creator<MergeTableData> CREATOR = new Creator<MergeTableData>() {
        @Override
        public MergeTableData createFromParcel(Parcel in) {
            return new MergeTableData(in);
        }

        @Override
        public MergeTableData[] newArray(int size) {
            return new MergeTableData[size];
        }
    };

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rowIndex);
        dest.writeInt(columnIndex);
    }
}
