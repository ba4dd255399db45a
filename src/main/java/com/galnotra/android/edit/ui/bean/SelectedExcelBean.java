/*
 * Describes one spreadsheet column: its index, name, validation type, transcoding type and that
 * type's display name, plus a checked flag. Fields can be set in place with plain setters, or with
 * the fluent with* methods, which mutate this instance and return it. The bean is both
 * Serializable and Parcelable. writeToParcel, readFromParcel and the Parcel constructor all use
 * one field order, which must stay identical in all three.
 */
package com.galnotra.android.edit.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnotra.android.edit.ui.utils.Constant;

import java.io.Serializable;
import java.util.Objects;

/**
 * 实体
 */
public class SelectedExcelBean implements Serializable, Parcelable {

    /**
     * 索引
     */
    private int index;
    /**
     * 列名字
     */
    private String columnName;
    /**
     * 数据类型（验证）
     */
    private int columnType = Constant.Ribbon.Text.getValue();
    /**
     * 转码类型
     */
    private int columnCodeType;
    /**
     * 转码名称
     */
    private String columnCodeTypeName;

    /**
     * 是否选中
     */
    private boolean isChecked;

   /**
    * Leaves columnType at its Constant.Ribbon.Text default and the other fields at zero, null or
    * false.
    */
   public SelectedExcelBean() {
    }

    /**
     * Sets every field, including columnType, so the Ribbon.Text default is replaced by the given
     * value.
     */
    public SelectedExcelBean(int index, String columnName, int columnType, int columnCodeType, String columnCodeTypeName, boolean isChecked) {
        this.index = index;
        this.columnName = columnName;
        this.columnType = columnType;
        this.columnCodeType = columnCodeType;
        this.columnCodeTypeName = columnCodeTypeName;
        this.isChecked = isChecked;
    }

    /**
     * Starts a fluent chain, for example
     * aSelectedExcelBean().withIndex(2).withColumnName("A").build(), which yields a bean with
     * index 2, name "A" and the default columnType.
     */
    public static SelectedExcelBean aSelectedExcelBean() {
        return new SelectedExcelBean();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Mutates this instance and returns it. Calling it on a bean already placed in a hash
     * collection changes its hash, since index takes part in hashCode.
     */
    public SelectedExcelBean withIndex(int index) {
        this.index = index;
        return this;
    }

    public String getColumnName() {
        return columnName;
    }

    public SelectedExcelBean withColumnName(String columnName) {
        this.columnName = columnName;
        return this;
    }

    public int getColumnType() {
        return columnType;
    }

    public SelectedExcelBean withColumnType(int columnType) {
        this.columnType = columnType;
        return this;
    }

    public int getColumnCodeType() {
        return columnCodeType;
    }

    public SelectedExcelBean withColumnCodeType(int columnCodeType) {
        this.columnCodeType = columnCodeType;
        return this;
    }

    public String getColumnCodeTypeName() {
        return columnCodeTypeName;
    }

    public SelectedExcelBean withColumnCodeTypeName(String columnCodeTypeName) {
        this.columnCodeTypeName = columnCodeTypeName;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * isChecked takes part in equals and hashCode, so toggling it changes how the bean compares
     * and hashes.
     */
    public SelectedExcelBean withIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
        return this;
    }

    /**
     * columnCodeTypeName is left out of both equals and hashCode. Two beans that differ
     * only in that name are therefore equal and hash alike in HashSet and
     * HashMap lookups.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SelectedExcelBean that = (SelectedExcelBean) o;
        // The int fields are boxed by Objects.equals, which gives the same result as == on the
        // primitives.
        return index == that.index &&
                isChecked == that.isChecked &&
                Objects.equals(columnName, that.columnName) &&
                Objects.equals(columnType, that.columnType) &&
                Objects.equals(columnCodeType, that.columnCodeType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, columnName, columnType, columnCodeType, isChecked);
    }

    /**
     * Returns a new instance holding this bean's current six values. Later with* calls on this
     * bean do not touch the returned copy.
     */
    public SelectedExcelBean build() {
        return new SelectedExcelBean(index, columnName, columnType, columnCodeType, columnCodeTypeName, isChecked);
    }

    @Override
    public String toString() {
        // The text labels columnCodeType as columnTranscode and omits columnCodeTypeName.
        return "SelectedExcelBean{" +
                "index=" + index +
                ", columnName='" + columnName + '\'' +
                ", columnType=" + columnType +
                ", columnTranscode='" + columnCodeType + '\'' +
                ", isChecked=" + isChecked +
                '}';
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

    public void setColumnCodeTypeName(String columnCodeTypeName) {
        this.columnCodeTypeName = columnCodeTypeName;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, String, int, int, String, byte. readFromParcel and the Parcel
        // constructor read the values back positionally in exactly this sequence.
        dest.writeInt(this.index);
        dest.writeString(this.columnName);
        dest.writeInt(this.columnType);
        dest.writeInt(this.columnCodeType);
        dest.writeString(this.columnCodeTypeName);
        // The boolean is stored as 1 or 0. Readers treat any nonzero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites the fields of an existing instance in the same order writeToParcel used. CREATOR
     * does not call it; CREATOR builds a fresh bean through the Parcel constructor instead.
     */
    public void readFromParcel(Parcel source) {
        this.index = source.readInt();
        this.columnName = source.readString();
        this.columnType = source.readInt();
        this.columnCodeType = source.readInt();
        this.columnCodeTypeName = source.readString();
        this.isChecked = source.readByte() != 0;
    }

    /**
     * The columnType initializer runs first and is then replaced by the parceled value.
     */
    public SelectedExcelBean(Parcel in) {
        this.index = in.readInt();
        this.columnName = in.readString();
        this.columnType = in.readInt();
        this.columnCodeType = in.readInt();
        this.columnCodeTypeName = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    /**
     * Android locates this public static field named CREATOR to rebuild beans from a Parcel.
     */
    public static final Parcelable.Creator<SelectedExcelBean> CREATOR = new Parcelable.Creator<SelectedExcelBean>() {
        @Override
        public SelectedExcelBean createFromParcel(Parcel source) {
            return new SelectedExcelBean(source);
        }

        @Override
        public SelectedExcelBean[] newArray(int size) {
            // Returns an array of the requested length filled with nulls.
            return new SelectedExcelBean[size];
        }
    };
}
