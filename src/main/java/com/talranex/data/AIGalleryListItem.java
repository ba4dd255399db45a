/*
 * One AI gallery list entry mapped from JSON (image, numeric id and type ids), with plain getters
 * and setters.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

public class AIGalleryListItem {
    @SerializedName("image")private String image;
    /**
     * Type ids arrive and stay as a single string, and nothing here splits them.
     */
    @SerializedName("typeIds") private String typeIds;
    @SerializedName("id")private int id;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTypeIds() {
        return typeIds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTypeIds(String typeIds) {
        this.typeIds = typeIds;
    }

}
