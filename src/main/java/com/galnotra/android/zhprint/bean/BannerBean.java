/*
 * Holds one bitmap for a banner. It is set once in the constructor and read back unchanged.
 */
package com.galnotra.android.zhprint.bean;

import android.graphics.Bitmap;

public class BannerBean {
    private final Bitmap bannerImage;

    public BannerBean(Bitmap bannerImage) {
        this.bannerImage = bannerImage;
    }

    public Bitmap getBannerImage() {
        return bannerImage;
    }
}
