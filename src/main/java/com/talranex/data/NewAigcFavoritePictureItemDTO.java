/*
 * Gson maps one favorite-picture JSON item onto this Lombok bean, which also serves it to
 * selection code through SelectPictureProvider: the select id is the record id, the select image
 * is the image string, and the VIP flag is read from the integer isVip field.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NewAigcFavoritePictureItemDTO implements Serializable, SelectPictureProvider {
    @SerializedName(value = "id") private int id;

    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives, such as a Double for a number
     * or a String for text.
     */
    @SerializedName(value = "aigcRequestId") private Object aigcRequestId;

    @SerializedName(value = "image") private String image;

    @SerializedName(value = "clickNum") private int clickNum;

    @SerializedName(value = "favoriteNum") private int favoriteNum;

    @SerializedName(value = "width") private int width;

    @SerializedName(value = "height") private int height;

    @SerializedName(value = "density") private int density;

    @SerializedName(value = "isMyFavorite") private int isMyFavorite;

    @SerializedName(value = "isVip") private int isVip;

    @SerializedName(value = "style") private int style;

    /**
     * Deserialized from JSON like the other fields.
     */
    @SerializedName(value = "isSelected") private boolean isSelected;

    @Override
    public int getSelectId() {
        return id;
    }

    @Override
    public String getSelectImage() {
        return image;
    }

    @Override
    public boolean isSelectVip() {
        return isVip();
    }

    /**
     * Only the value 1 counts as VIP; 0, 2 or a missing field (left at 0) all give false.
     */
    public boolean isVip() {
        return isVip == 1;
    }
}
