/*
 * Gson-mapped page of results: pageCount, total, and rows of NewAigcFavoritePictureItemDTO. Each
 * field is bound to its JSON key by SerializedName.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialListDto {
    @SerializedName("pageCount")
    private int pageCount;

    @SerializedName("rows")
    private List<NewAigcFavoritePictureItemDTO> rows;

    @SerializedName("total")
    private int total;

    public int getPageCount() {
        return pageCount;
    }

    public List<NewAigcFavoritePictureItemDTO> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setRows(List<NewAigcFavoritePictureItemDTO> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
