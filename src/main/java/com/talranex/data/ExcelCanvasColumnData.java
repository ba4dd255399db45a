/*
 * A canvas column element that ties a canvas id, a type, a label code and label content to an
 * Excel column given by name and index. It can be passed on as Serializable or Parcelable. The
 * Parcel constructor, writeToParcel and readFromParcel share one fixed field order, and that order
 * must stay in step across all three. Lombok supplies the builder, accessors, toString and
 * field-wise equals/hashCode.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * excel画布数据
 */
@Builder
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class ExcelCanvasColumnData implements Serializable, Parcelable, Cloneable {
    public ExcelCanvasColumnData() {
    }

    /**
     * 画布中的id
     */
    private int canvasId;

    /**
     * 列的类型
     */
    private int type;

    /**
     * 标签码
     */
    private int code;

    /**
     * 标签内容
     */
    private String content;

    /**
     * 绑定的excel列名称
     */
    private String bindExcelColumnName;

    /**
     * 绑定的excel列索引
     */
    private int bindExcelColumnIdx;

    /**
     * Bound flag; Lombok names its accessors isBind() and setBind(), and in a Parcel it travels as
     * one byte, 1 for true and 0 for false.
     */
    private boolean isBind;

    /**
     * Lombok's builder calls this all-args constructor, so its parameters must keep the field
     * declaration order.
     */
    public ExcelCanvasColumnData(final int canvasId, final int type, final int code, final String content, final String bindExcelColumnName, final int bindExcelColumnIdx, final boolean isBind) {
        this.canvasId = canvasId;
        this.type = type;
        this.code = code;
        this.content = content;
        this.bindExcelColumnName = bindExcelColumnName;
        this.bindExcelColumnIdx = bindExcelColumnIdx;
        this.isBind = isBind;
    }

    /**
     * Shallow copy through Object.clone, with the strings shared; the AssertionError cannot be
     * reached because the class implements Cloneable.
     */
    @Override
    public ExcelCanvasColumnData clone() {
        try {
            return (ExcelCanvasColumnData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, int, int, string, string, int, byte; a
     * swap on either side would put values into the wrong fields.
     */
    public ExcelCanvasColumnData(Parcel in) {
        this.canvasId = in.readInt();
        this.type = in.readInt();
        this.code = in.readInt();
        this.content = in.readString();
        this.bindExcelColumnName = in.readString();
        this.bindExcelColumnIdx = in.readInt();
        this.isBind = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.canvasId);
        dest.writeInt(this.type);
        dest.writeInt(this.code);
        dest.writeString(this.content);
        dest.writeString(this.bindExcelColumnName);
        dest.writeInt(this.bindExcelColumnIdx);
        dest.writeByte(this.isBind ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing instance from a Parcel in the same order the constructor uses.
     */
    public void readFromParcel(Parcel source) {
        this.canvasId = source.readInt();
        this.type = source.readInt();
        this.code = source.readInt();
        this.content = source.readString();
        this.bindExcelColumnName = source.readString();
        this.bindExcelColumnIdx = source.readInt();
        this.isBind = source.readByte() != 0;
    }

    /**
     * Android uses this to recreate single instances and arrays from a Parcel.
     */
    public static final Creator<ExcelCanvasColumnData> CREATOR = new Creator<ExcelCanvasColumnData>() {
        @Override
        public ExcelCanvasColumnData createFromParcel(Parcel source) {
            return new ExcelCanvasColumnData(source);
        }

        @Override
        public ExcelCanvasColumnData[] newArray(int size) {
            return new ExcelCanvasColumnData[size];
        }
    };
}
