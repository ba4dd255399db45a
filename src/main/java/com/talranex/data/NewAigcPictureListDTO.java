/*
 * One page of picture records as Gson maps it from JSON: rows holds the items, with pageCount and
 * total beside them.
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
@AllArgsConstructor
@NoArgsConstructor
public class NewAigcPictureListDTO {

    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("total")
    private int total;
    @SerializedName("rows")
    private List<NewAigcPictureItemDTO> rows;

}
