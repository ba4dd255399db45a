/*
 * Mutable pair of an int item index and a bitmap, with plain getters and setters; the bitmap
 * reference is stored exactly as given.
 */
package com.galnotra.android.edit.ui.bean;

import android.graphics.Bitmap;

public class InterceptBitmap {

    /**
     * Index of the item the bitmap belongs to; nothing here checks its range.
     */
    private int currentItem;
    private Bitmap bitmap;

    public InterceptBitmap(int currentItem, Bitmap bitmap) {
        this.currentItem = currentItem;
        this.bitmap = bitmap;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
