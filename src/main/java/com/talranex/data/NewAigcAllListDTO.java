/*
 * Gson model of one paged AIGC list response, holding the page count, total and rows; Lombok
 * generates its accessors, builder and constructors.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * AIGC列表
 */
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
public class NewAigcAllListDTO {
    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("total")
    private int total;
    @SerializedName("rows")
    private List<NewAigcFavoriteAllItemDTO> rows;
}
