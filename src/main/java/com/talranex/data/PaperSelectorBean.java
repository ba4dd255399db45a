/*
 * Holds a page of PaperSizeItem rows with the total and page count. It is parsed by Gson and is
 * Serializable, so it can go into a Bundle or an Intent extra.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PaperSelectorBean implements Serializable {

    @SerializedName("total")
    private int total;

    @SerializedName("pageCount")
    private int pageCount;

    /**
     * Java serialization of this bean also requires PaperSizeItem to be Serializable, or writing
     * fails with NotSerializableException.
     */
    @SerializedName("rows")
    private List<PaperSizeItem> rows;


}
