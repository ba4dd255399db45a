/*
 * Paged list response that Gson fills from the JSON keys pageCount, rows and total, with plain
 * getters and setters. rows stays null when its key is absent, and the two ints then stay 0.
 */
package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialListDto {

    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("rows")
    private List<MaterialListItem> rows;
    @SerializedName("total")
    private int total;

    public int getPageCount() {
        return pageCount;
    }

    public List<MaterialListItem> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setRows(List<MaterialListItem> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
