/*
 * One page of generated-image records as mapped from JSON (total, pageCount and rows), with Lombok
 * accessors, builder and constructors.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p> AI生成图片
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AIGalleryGenerateListDTO {
    @SerializedName("total")
    private int total;

    @SerializedName("pageCount")
    private int pageCount;

    /**
     * Null when the JSON lacks rows.
     */
    @SerializedName("rows")
    private List<AIGalleryGenerateDTO> rows;


}
