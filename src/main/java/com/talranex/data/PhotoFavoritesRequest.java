/*
 * Holds one favorites entry with its ids, type, image, text, size and VIP flag, through
 * pass-through getters and setters. The fixed serialVersionUID keeps previously serialized
 * instances readable after compatible field changes; changing it makes Java deserialization of
 * older data fail.
 */
package com.talranex.data;

import java.io.Serializable;

public class PhotoFavoritesRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Unlike PhotoEditRequest, requestId here is an int.
     */
    private int requestId;

    private int favoritesType;
    private String image;
    private String description;
    /**
     * Not transient, so unlike in PhotoEditRequest the selection state is written when the object
     * is serialized.
     */
    private boolean isSelected;

    /**
     * Width and height are stored as given; nothing here checks that they are positive.
     */
    private int width;
    private int height;
    private String imgDescribe;

    /**
     * The VIP marker is an int; any value can be set.
     */
    private int isVip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getFavoritesType() {
        return favoritesType;
    }

    public void setFavoritesType(int favoritesType) {
        this.favoritesType = favoritesType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImgDescribe() {
        return imgDescribe;
    }

    public void setImgDescribe(String imgDescribe) {
        this.imgDescribe = imgDescribe;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}
