/*
 * Describes one spreadsheet column choice: its index, name, type, code type, code type name and
 * checked flag. A bean can come from the all-argument constructor, from aSelectedExcelBean
 * followed by with... calls that change and return the same instance, or from a Parcel. It is both
 * Serializable and Parcelable; the Parcel form writes all six fields in one fixed order that both
 * readers must follow.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnotra.android.edit.ui.utils.Constant.Ribbon;

import java.io.Serializable;
import java.util.Objects;

public class SelectedExcelBean implements Serializable, Parcelable {
    private int index;
    private String columnName;
    /**
     * Only the no-argument constructor, and so aSelectedExcelBean, keeps this Ribbon.Text default;
     * every other constructor and readFromParcel overwrite it.
     */
    private int columnType = Ribbon.Text.getValue();
    private int columnCodeType;
    private String columnCodeTypeName;
    private boolean isChecked;

    public SelectedExcelBean(int index, String columnName, int columnType, int columnCodeType, String columnCodeTypeName, boolean isChecked) {
        this.index       = index;
        this.columnName  = columnName;
        this.columnType  = columnType;
        this.columnCodeType         = columnCodeType;
        this.columnCodeTypeName     = columnCodeTypeName;
        this.isChecked   = isChecked;
    }

    public static SelectedExcelBean aSelectedExcelBean() {
        return new SelectedExcelBean();
    }

    /**
     * Returns a new bean with the current values copied, so later with... calls on this one do not
     * affect it; the strings are copied as shared references.
     */
    public SelectedExcelBean build() {
        return new SelectedExcelBean(index, columnName, columnType, columnCodeType, columnCodeTypeName, isChecked);
    }

    public SelectedExcelBean() {
    }

    /**
     * Each with... method mutates this bean and returns it, so
     * aSelectedExcelBean().withIndex(2).withColumnName(name) ends with one object holding both
     * values.
     */
    public SelectedExcelBean withIndex(int index) {
        this.index = index;
        return this;
    }

    public SelectedExcelBean withColumnName(String columnName) {
        this.columnName = columnName;
        return this;
    }

    public SelectedExcelBean withColumnType(int columnType) {
        this.columnType = columnType;
        return this;
    }

    public SelectedExcelBean withColumnCodeType(int columnCodeType) {
        this.columnCodeType = columnCodeType;
        return this;
    }

    public SelectedExcelBean withColumnCodeTypeName(String columnCodeTypeName) {
        this.columnCodeTypeName = columnCodeTypeName;
        return this;
     }

    public SelectedExcelBean withIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getColumnType() {
        return columnType;
    }

    public int getColumnCodeType() {
        return columnCodeType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public void setColumnCodeType(int columnCodeType) {
        this.columnCodeType = columnCodeType;
    }

    public String getColumnCodeTypeName() {
        return columnCodeTypeName;
    }

    public void setColumnCodeTypeName(String columnCodeTypeName) {
        this.columnCodeTypeName = columnCodeTypeName;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * columnCodeTypeName is left out of both equality and hashCode, so two beans differing only in
     * that name are equal and hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SelectedExcelBean bean = (SelectedExcelBean) o;
        // Objects.equals on the int fields boxes both sides and compares by value, so two
        // columnType values of 3 compare equal.
        return index == bean.index &&
                isChecked == bean.isChecked &&
                Objects.equals(columnName, bean.columnName) &&
                Objects.equals(columnType, bean.columnType) &&
                Objects.equals(columnCodeType, bean.columnCodeType);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal beans hash alike; isChecked is among them,
        // so checking a bean changes its hash.
        return Objects.hash(index, columnName, columnType, columnCodeType, isChecked);
    }

    @Override
    public String toString() {
        // Prints columnCodeType under the label columnTranscode, in quotes, and omits
        // columnCodeTypeName.
        return "SelectedExcelBean{" +
                "index=" + index +
                ", columnName='" + columnName + '\'' +
                ", columnType=" + columnType +
                ", columnTranscode='" + columnCodeType + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, int, int, string, byte. readFromParcel and the Parcel
        // constructor read in this same order, so any change must be made in all three.
        dest.writeInt(this.index);
        dest.writeString(this.columnName);
        dest.writeInt(this.columnType);
        dest.writeInt(this.columnCodeType);
        dest.writeString(this.columnCodeTypeName);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites every field of an existing bean in place; the Parcel must sit at the start of a
     * record written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.index                  = source.readInt();
        this.columnName             = source.readString();
        this.columnType             = source.readInt();
        this.columnCodeType         = source.readInt();
        this.columnCodeTypeName     = source.readString();
        this.isChecked              = source.readByte() != 0;
    }

    public SelectedExcelBean(Parcel in) {
        this.index                  = in.readInt();
        this.columnName             = in.readString();
        this.columnType             = in.readInt();
        this.columnCodeType         = in.readInt();
        this.columnCodeTypeName     = in.readString();
        // Any non-zero byte reads as checked; writeToParcel writes only 1 or 0.
        this.isChecked              = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel beans.
     */
    public static final Parcelable.Creator<SelectedExcelBean> CREATOR = new Parcelable.Creator<SelectedExcelBean>() {
        @Override
        public SelectedExcelBean createFromParcel(Parcel source) {
            return new SelectedExcelBean(source);
        }

        @Override
        public SelectedExcelBean[] newArray(int size) {
            return new SelectedExcelBean[size];
        }
    };
}
