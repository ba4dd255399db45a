package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 字体列表分页对象
 **/
@NoArgsConstructor
@Data
@Builder
@AllArgsConstructor
public class FontListDto {
    /**
     * 总页数
     */
    @SerializedName("pageCount")
    private int pageCount;
    /**
     * 列表数据
     */
    @SerializedName("rows")
    private List<FontListItem> rows;
    /**
     * 总数
     */
    @SerializedName("total")
    private int total;
}
