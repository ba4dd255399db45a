/*
 * One page of photo favorites as Gson reads it, with the same pageCount, total and rows keys as
 * the picture list but with PhotoFavoritesRequest rows.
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
public class NewAigcPhotoFavoritesListDTO {
    @SerializedName(value = "pageCount") private int pageCount;

    @SerializedName(value = "total") private int total;

    @SerializedName(value = "rows") private List<PhotoFavoritesRequest> rows;
}
