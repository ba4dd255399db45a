/*
 * Pairs a content URL with a drawable resource id for showing a banner, with plain getters,
 * setters and constructors.
 */
package com.talranex.data;

import androidx.annotation.DrawableRes;

public class BannerData {
    private String mContentUrl;
    /**
     * The DrawableRes lint check is attached to this field only.
     */
    @DrawableRes
    private int mImgResId;


    public BannerData() {
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public int getImgResId() {
        return mImgResId;
    }

    public void setContentUrl(String mContentUrl) {
        this.mContentUrl = mContentUrl;
    }

    public void setImgResId(int mImgResId) {
        this.mImgResId = mImgResId;
    }

    public BannerData(String mContentUrl, int mImgResId) {
        this.mContentUrl = mContentUrl;
        this.mImgResId = mImgResId;
    }
}
