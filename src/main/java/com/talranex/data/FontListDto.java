/*
 * Gson target for one page of a font list: the page count, that page's rows and a total count;
 * Lombok adds accessors and a builder.
 */
package com.talranex.data;


import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FontListDto {
    @SerializedName("pageCount")
    private int pageCount;

    @SerializedName("rows")
    private List<FontListItem> rows;

    @SerializedName("total")
    private int total;
}
