/*
 * Holds a Facebook photo: id, thumbnail and source URLs, pixel size and creation time. equals and
 * hashCode cover all six fields, so two instances match in a set or map only when every field
 * matches, including both URLs.
 */
package com.galnotra.android.edit.ui.bean;

import java.util.Objects;

/**
 * Facebook 照片实体
 */
public class FBPhoto {
    public String id;
    public String thumbUrl;
    public String sourceUrl;
    public int width;
    public int height;
    public long createdTime;

    public FBPhoto(String id, String thumbUrl, String sourceUrl, int width,
                     int height, long createdTime) {
        this.id = id;
        this.thumbUrl = thumbUrl;
        this.sourceUrl = sourceUrl;
        this.width = width;
        this.height = height;
        this.createdTime = createdTime;
    }

    @Override
    public boolean equals(Object o) {
        // The getClass comparison means an instance of a subclass never equals a plain FBPhoto.
        if (o == null || getClass() != o.getClass()) return false;
        FBPhoto fbPhoto = (FBPhoto) o;
        return width == fbPhoto.width &&
                height == fbPhoto.height &&
                createdTime == fbPhoto.createdTime &&
                Objects.equals(id, fbPhoto.id) &&
                Objects.equals(thumbUrl, fbPhoto.thumbUrl) &&
                Objects.equals(sourceUrl, fbPhoto.sourceUrl);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals. The fields are public, so changing one after the
        // photo is placed in a hashed collection changes its hash.
        return Objects.hash(id, thumbUrl, sourceUrl, width, height, createdTime);
    }

    @Override
    public String toString() {
        return "FBPhoto{" +
                "id='" + id + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", createdTime=" + createdTime +
                '}';
    }
}
