/*
 * One page of favorite-picture results as Gson reads it: a page count, a total, and the rows of
 * items on this page.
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
public class NewAigcFavoritePictureListDTO {
    @SerializedName(value = "pageCount") private int pageCount;

    @SerializedName(value = "total") private int total;

    /**
     * Stays null if the JSON has no rows key.
     */
    @SerializedName(value = "rows") private List<NewAigcFavoritePictureItemDTO> rows;
}
