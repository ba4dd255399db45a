/*
 * One page of an Excel file listing, with a page count, the rows as ExcelModel objects and a
 * total, mapped from JSON by Gson names. It is Parcelable: it writes pageCount, then the typed row
 * list, then total, and reads them back in that same order.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExcelListDto implements Parcelable {

    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("rows")
    private List<ExcelModel> rows;
    @SerializedName("total")
    private int total;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<ExcelModel> getRows() {
        return rows;
    }

    public void setRows(List<ExcelModel> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ExcelListDto() {
    }

    public ExcelListDto(Parcel in) {
        this.pageCount = in.readInt();
        // createTypedArrayList rebuilds each row through ExcelModel.CREATOR, and a null list
        // written by writeTypedList comes back as null.
        this.rows = in.createTypedArrayList(ExcelModel.CREATOR);
        this.total = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageCount);
        // writeTypedList calls each row's writeToParcel, so ExcelModel's field order decides the
        // layout of this part of the Parcel.
        dest.writeTypedList(this.rows);
        dest.writeInt(this.total);
    }

    public void readFromParcel(Parcel source) {
        this.pageCount = source.readInt();
        // Keeps the constructor's order so an existing object can be refilled in place.
        this.rows = source.createTypedArrayList(ExcelModel.CREATOR);
        this.total = source.readInt();
    }

    public static final Parcelable.Creator<ExcelListDto> CREATOR = new Parcelable.Creator<ExcelListDto>() {
        @Override
        public ExcelListDto createFromParcel(Parcel source) {
            return new ExcelListDto(source);
        }

        @Override
        public ExcelListDto[] newArray(int size) {
            return new ExcelListDto[size];
        }
    };
}
