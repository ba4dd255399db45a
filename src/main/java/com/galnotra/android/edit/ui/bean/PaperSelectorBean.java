/*
 * Holds one page of paper-size results parsed from JSON by Gson: a total, a page count and the
 * rows themselves; Lombok supplies the accessors, constructors and builder.
 */
package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@AllArgsConstructor
@Builder
public class PaperSelectorBean implements Serializable {
    @SerializedName("total")
    private int total;
    @SerializedName("pageCount")
    private int pageCount;
    /**
     * Stays null if the JSON has no "rows" key.
     */
    @SerializedName("rows")
    private List<PaperSizeItem> rows;


}
