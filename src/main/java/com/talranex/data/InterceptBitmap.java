/*
 * Pairs a Bitmap with the integer item position it belongs to. The constructor sets both, and the
 * setters can change them.
 */
package com.talranex.data;

import android.graphics.Bitmap;

public class InterceptBitmap {
    private Bitmap bitmap;
    /**
     * Stored as given, with no check against any list size.
     */
    private int currentItem;

    public InterceptBitmap(int currentItem, Bitmap bitmap) {
        this.currentItem = currentItem;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
