/*
 * Plain Serializable holder for one material entry: an image string, size as width, height and
 * density, a style, a favourite count, and the isMyFavorite and isVip ints. All are exposed
 * through getters and setters with no checks.
 */
package com.talranex.data;

import java.io.Serializable;

public class MaterialListItem implements Serializable {

    /**
     * Unset ints stay 0 and image stays null, for example when a source leaves a field out.
     */
    private int density;
    private int favoriteNum;
    private int height;
    private int id;
    private String image;
    /**
     * Kept as ints; this class gives their values no meaning and does no conversion.
     */
    private int isMyFavorite;
    private int isVip;
    private int style;
    private int width;

    public int getDensity() {
        return density;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsMyFavorite() {
        return isMyFavorite;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getStyle() {
        return style;
    }

    public int getWidth() {
        return width;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsMyFavorite(int isMyFavorite) {
        this.isMyFavorite = isMyFavorite;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
