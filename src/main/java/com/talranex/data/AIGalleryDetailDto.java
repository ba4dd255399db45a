/*
 * Gson-mapped detail of one AI gallery entry, holding its image, id, view and favourite counts,
 * model, remind text and picture items, with plain accessors.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AIGalleryDetailDto {
    @SerializedName("image")private String image;
    @SerializedName("id")private String id;
    @SerializedName("viewCount")private long viewCount;
    @SerializedName("favoriteCount")private long favoriteCount;
    @SerializedName("model")private String model;
    /**
     * The favourite state is kept as the JSON int, and only isCollect and setCollect interpret it.
     */
    @SerializedName("isMyFavorite")private int isMyFavorite;
    @SerializedName("remind")private String remind;
    /**
     * Null when the JSON has no pictureItemList, since Gson leaves absent fields unset.
     */
    @SerializedName("pictureItemList")private ArrayList<AIGalleryPictureItem> pictureItemList;

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getModel() {
        return model;
    }

    public ArrayList<AIGalleryPictureItem> getPictureItemList() {
        return pictureItemList;
    }

    public String getRemind() {
        return remind;
    }

    public long getViewCount() {
        return viewCount;
    }

    /**
     * True only for exactly 1; 0 or any other number reads as not collected.
     */
    public boolean isCollect() {
        return isMyFavorite == 1;
    }

    /**
     * Writes back 1 or 0 so the field still serialises as an int.
     */
    public void setCollect(boolean collect) {
        isMyFavorite = collect ? 1 : 0;
    }

    /**
     * Counts are long and set independently; toggling the favourite here does not change
     * favoriteCount.
     */
    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPictureItemList(ArrayList<AIGalleryPictureItem> pictureItemList) {
        this.pictureItemList = pictureItemList;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
