/*
 * One page of AI gallery list items mapped from JSON, with total, page count and rows behind plain
 * getters and setters.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p> AI图库列表数据
 */

public class AIGalleryListDto {
    @SerializedName("pageCount") private int pageCount;
    @SerializedName("total") private int total;

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Declared between the getters, but Gson maps by the annotated name, so its position has no
     * effect; it is null if rows is absent.
     */
    @SerializedName("rows") private List<AIGalleryListItem> rows;

    public List<AIGalleryListItem> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setRows(List<AIGalleryListItem> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
