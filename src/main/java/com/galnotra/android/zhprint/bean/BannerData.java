/*
 * A mutable holder that pairs a content URL with a drawable resource id. The no-argument
 * constructor leaves the URL null and the id zero until the setters or the two-argument
 * constructor fill them.
 */
package com.galnotra.android.zhprint.bean;

import androidx.annotation.DrawableRes;

public class BannerData {

    private String mContentUrl;
    /**
     * Marked as a drawable resource id. Zero, left by the empty constructor, is not a valid
     * resource.
     */
    @DrawableRes
    private int mImgResId;

    public BannerData() {

    }

    public BannerData(String contentUrl, int imgResId) {
        this.mContentUrl = contentUrl;
        this.mImgResId = imgResId;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.mContentUrl = contentUrl;
    }

    public int getImgResId() {
        return mImgResId;
    }

    public void setImgResId(int imgResId) {
        this.mImgResId = imgResId;
    }
}
