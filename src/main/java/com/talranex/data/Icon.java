/*
 * Holds one icon as an in-memory Bitmap plus two string locations, a path and an asset path, with
 * plain getters and setters. Its toString reports the bitmap only by its size.
 */
package com.talranex.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Icon implements Serializable {
    /**
     * 应用图标
     */
    private Bitmap bitmap;
    private String path;
    /**
     * 应用图标拷贝到assets目录下了
     */
    private String assetPath;

    public String getAssetPath() {
        return assetPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // The bitmap is printed as width:height, so a 100 by 50 bitmap shows as "100:50", and a
        // missing one shows as "null".
        return "Icon{" +
                "bitmap=" + (bitmap == null ? "null" : bitmap.getWidth() + ":" + bitmap.getHeight()) +
                ", path='" + path + '\'' +
                ", assetPath='" + assetPath + '\'' +
                '}';
    }
}
