/*
 * One page of products from JSON: the rows array becomes a list of VipProductDetail, beside an
 * Integer page count and total.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipProductsList {

    @SerializedName("pageCount")
    private Integer pageCount;

    /**
     * Null, not empty, when rows is absent; the setter stores the given list reference without
     * copying.
     */
    @SerializedName("rows")
    private List<VipProductDetail> list;

    @SerializedName("total")
    private Integer total;

    public List<VipProductDetail> getList() {
        return list;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getTotal() {
        return total;
    }

    public void setList(List<VipProductDetail> list) {
        this.list = list;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
