/*
 * One page of photo-edit templates, holding the item rows, the page count and the total item
 * count. rows stays null until set.
 */
package com.galnotra.android.edit.ui.bean;

import java.util.List;

public class PhotoEditTemplateResponse {

    private int pageCount;
    private List<PhotoEditItem> rows;

    private int total;

    public int getPageCount() {
        return pageCount;
    }

    public List<PhotoEditItem> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setRows(List<PhotoEditItem> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
