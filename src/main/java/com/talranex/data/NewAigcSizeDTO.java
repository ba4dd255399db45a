/*
 * Describes one selectable size entry for Gson parsing. @Builder lets code build it field by
 * field, and @Data gives accessors plus equals and hashCode over all five fields.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class NewAigcSizeDTO {
    @SerializedName("id")
    private int id; // size ID
    @SerializedName("name")
    private String name; // 名称
    @SerializedName("image")
    private String image; // 图片地址
    @SerializedName("priority")
    private int priority; // 权重
    @SerializedName("size")
    private String size;
}
