/*
 * Holds one generation setting read from JSON by Gson, with each field bound to the key of the
 * same name; Lombok supplies accessors, value-based equals and hashCode over all six fields, and
 * both constructors.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NewAigcSettingDTO {
    @SerializedName("model")
    private String model; // 功能名
    @SerializedName("size")
    private String size; // 可用尺寸列表
    @SerializedName("count")
    private int count; // 目前生成次数
    @SerializedName("maxCount")
    private int maxCount; // 总生成次数
    @SerializedName("content")
    private String content; // 备注
    /**
     * If the JSON has no sizeId key, this int keeps its default of zero. The same holds for count
     * and maxCount.
     */
    @SerializedName("sizeId")
    private int sizeId; // 默认尺寸id
}
