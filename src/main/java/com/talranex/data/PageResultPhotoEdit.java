/*
 * Holds one page of PhotoEditRequest rows with paging counts and a viewed flag, exposed through
 * plain getters and setters.
 */
package com.talranex.data;

import java.util.List;

public class PageResultPhotoEdit {
    /**
     * rows is null until set, and getRows returns the list itself, so a caller's changes to it
     * affect this object.
     */
    private List<PhotoEditRequest> rows;
    /**
     * pageCount and total are long here, while PaperSelectorBean uses int for fields with the same
     * names.
     */
    private long pageCount;
    private long total;
    private boolean viewedStatus;

    public long getPageCount() {
        return pageCount;
    }

    public List<PhotoEditRequest> getRows() {
        return rows;
    }

    public long getTotal() {
        return total;
    }

    public boolean isViewedStatus() {
        return viewedStatus;
    }

    public void setPageCount(long pageCount) {
        this.pageCount = pageCount;
    }

    public void setRows(List<PhotoEditRequest> rows) {
        this.rows = rows;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setViewedStatus(boolean viewedStatus) {
        this.viewedStatus = viewedStatus;
    }
}
