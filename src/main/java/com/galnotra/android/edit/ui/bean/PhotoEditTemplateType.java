/*
 * Lombok-generated template category: @Data adds getters, setters, equals, hashCode and toString,
 * @Builder adds a builder, and there are no-argument and all-argument constructors. The fields are
 * primitive longs, so absent JSON keys become 0. The id key is spelled with a lowercase p, unlike
 * in PhotoEditItem.
 */
package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/*
"typeName": "证件照", //类型名
"typeStyle": 0,     //相当于图标样式
"typePriority": 0,  //(优先级) 越小越排在前
"typeStatus": 431,  //是否使用中
"tphotoEditTemplateTypeId": 1 //类型id
*/

@Builder
@Data
@EqualsAndHashCode(callSuper = false)
@AllArgsConstructor
@NoArgsConstructor
public class PhotoEditTemplateType {

    @SerializedName("typeName")
    private String typeName;
    @SerializedName("typeStyle")
    private long typeStyle;
    @SerializedName("typePriority")
    private long typePriority;
    @SerializedName("typeStatus")
    private long typeStatus;
    @SerializedName("tphotoEditTemplateTypeId")
    private long tphotoEditTemplateTypeId;
}
