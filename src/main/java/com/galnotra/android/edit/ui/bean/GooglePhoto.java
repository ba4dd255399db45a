/*
 * Holds a Google Photos media item: id, base URL, pixel width and height, and a creation time kept
 * as a string. equals and hashCode use all five fields.
 */
package com.galnotra.android.edit.ui.bean;

import java.util.Objects;

/**
 * Google相册照片实体
 */
public class GooglePhoto {
    public String id;
    public String baseUrl;
    public int width;
    public int height;
    /**
     * Stored as text, so equality compares the exact string, not the moment it describes.
     */
    public String creationTime;

    public GooglePhoto(String id, String baseUrl, int width,
                     int height, String creationTime) {
        this.id = id;
        this.baseUrl = baseUrl;
        this.width = width;
        this.height = height;
        this.creationTime = creationTime;
    }

    @Override
    public boolean equals(Object o) {
        // The getClass check means only exact GooglePhoto instances can be equal.
        if (o == null || getClass() != o.getClass()) return false;
        GooglePhoto that = (GooglePhoto) o;
        return width == that.width &&
                height == that.height &&
                Objects.equals(id, that.id) &&
                Objects.equals(baseUrl, that.baseUrl) &&
                Objects.equals(creationTime, that.creationTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, baseUrl, width, height, creationTime);
    }

    @Override
    public String toString() {
        return "GooglePhoto{" +
                "id='" + id + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", creationTime='" + creationTime + '\'' +
                '}';
    }



}
