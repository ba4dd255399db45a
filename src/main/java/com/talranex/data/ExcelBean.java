/*
 * Value object for one column mapping: its index, whether its name is shown, the name and value,
 * and a transport type with a value. It is built through the full constructor, or by calling
 * anExcelBean() and chaining with* calls that change and return that same object, after which
 * build() copies the fields into a new instance. equals and hashCode use all six fields, so equal
 * beans collapse in sets and maps.
 */
package com.talranex.data;

import java.io.Serializable;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class ExcelBean implements Serializable {
    public ExcelBean() {
    }

    public ExcelBean(int columnIndex, boolean isShowColumnName, String columnName, String columnValue, int transportType, String transportValue) {
        this.columnIndex = columnIndex;
        this.isShowColumnName = isShowColumnName;
        this.columnName = columnName;
        this.columnValue = columnValue;
        this.transportType = transportType;
        this.transportValue = transportValue;
    }

    /**
     * Starts a chain with every field at its default: 0, false and null strings.
     */
    public static ExcelBean anExcelBean() {
        return new ExcelBean();
    }

    private int columnIndex;
    private boolean isShowColumnName;
    private String columnName;
    private String columnValue;
    private int transportType;
    private String transportValue;

    /**
     * Each with* method sets one field on this instance and returns it, so the chain changes the
     * object rather than making copies.
     */
    public ExcelBean withColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
        return this;
    }

    public ExcelBean withIsShowColumnName(boolean isShowColumnName) {
        this.isShowColumnName = isShowColumnName;
        return this;
    }

    public ExcelBean withColumnName(String columnName) {
        this.columnName = columnName;
        return this;
    }

    public ExcelBean withColumnValue(String columnValue) {
        this.columnValue = columnValue;
        return this;
    }

    public ExcelBean withTransportType(int transportType) {
        this.transportType = transportType;
        return this;
    }

    public ExcelBean withTransportValue(String transportValue) {
        this.transportValue = transportValue;
        return this;
    }

    /**
     * Returns a separate instance holding the same values, so later with* calls on the chained
     * object do not affect the built one.
     */
    public ExcelBean build() {
        return new ExcelBean(columnIndex, isShowColumnName, columnName, columnValue, transportType, transportValue);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals an ExcelBean, even with
        // identical fields; strings go through Objects.equals, so two null names count as equal.
        if (o == null || getClass() != o.getClass()) return false;
        ExcelBean bean = (ExcelBean) o;
        return columnIndex == bean.columnIndex &&
                this.isShowColumnName == bean.isShowColumnName &&
                transportType == bean.transportType &&
                Objects.equals(columnName, bean.columnName) &&
                Objects.equals(columnValue, bean.columnValue) &&
                Objects.equals(transportValue, bean.transportValue);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal beans always hash alike.
        return Objects.hash(columnIndex, isShowColumnName, columnName, columnValue, transportType, transportValue);
    }

    @Override
    public String toString() {
        return "ExcelBean{" +
                "columnIndex=" + columnIndex +
                ", isShowColumnName=" + isShowColumnName +
                ", columnName='" + columnName + '\'' +
                ", columnValue='" + columnValue + '\'' +
                ", transportType=" + transportType +
                ", transportValue='" + transportValue + '\'' +
                '}';
    }

}
