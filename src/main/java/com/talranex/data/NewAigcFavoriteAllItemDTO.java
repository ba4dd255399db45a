/*
 * Holds a favorite image that Gson reads from JSON and that also serves as a
 * SelectPictureProvider, exposing its id, image and VIP flag to selection code.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class NewAigcFavoriteAllItemDTO implements Serializable, SelectPictureProvider {

    @SerializedName("id")
    private int id;

    @SerializedName("requestId")
    private int requestId;

    @SerializedName("image")
    private String image;

    @SerializedName("imgDescribe")
    private String imgDescribe;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    /**
     * The JSON value is an int; only 1 counts as VIP, so 0, 2 or any other value gives false.
     */
    @SerializedName("isVip")
    private int isVip;

    @SerializedName("favoritesType")
    private int favoritesType;

    /**
     * Because the field is a boolean whose name starts with "is", Lombok names its accessors
     * isSelected() and setSelected().
     */
    @SerializedName("isSelected")
    private boolean isSelected;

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
        return isVip == 1;
    }

    public boolean isVip(){
        return isVip == 1;
    }
}
