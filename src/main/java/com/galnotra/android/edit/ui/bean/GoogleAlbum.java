/*
 * Holds a Google Photos album: id, title, cover URL and media count. Equality covers all four
 * fields, and toString is what GooglePhotoActivity logs for each loaded album.
 */
package com.galnotra.android.edit.ui.bean;

import java.util.Objects;

/**
 * Google相册实体
 */
public class GoogleAlbum {
    public String id;
    public String title;
    public String coverUrl;
    public int mediaCount;

    public GoogleAlbum(String id, String title, String coverUrl, int mediaCount) {
        this.id = id;
        this.title = title;
        this.coverUrl = coverUrl;
        this.mediaCount = mediaCount;
    }

    @Override
    public boolean equals(Object o) {
        // Because title and count are compared as well, two snapshots of the same album id are
        // unequal once either of them differs.
        if (o == null || getClass() != o.getClass()) return false;
        GoogleAlbum that = (GoogleAlbum) o;
        return mediaCount == that.mediaCount &&
                Objects.equals(id, that.id) &&
                Objects.equals(title, that.title) &&
                Objects.equals(coverUrl, that.coverUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, coverUrl, mediaCount);
    }

    @Override
    public String toString() {
        return "GoogleAlbum{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", mediaCount=" + mediaCount +
                '}';
    }
}
