/*
 * Maps one page of a cloud file listing from Gson: total item count, page count and this page's
 * rows, with Lombok getters, setters and toString.
 */
package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CloudFilesBean {
    /**
     * total : 总条数
     * pageCount : 分页数量
     */

    @SerializedName("total")
    private int total;
    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("rows")
    private List<RowsBean> rows;

}
