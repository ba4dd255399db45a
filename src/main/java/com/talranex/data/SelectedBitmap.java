/*
 * Pairs a bitmap with a selection flag in public mutable fields that the constructor sets as
 * given.
 */
package com.talranex.data;

import android.graphics.Bitmap;

/**
 * @Description 可选中bitmap对象
 */
public class SelectedBitmap {
    public Bitmap bitmap;
    public boolean isSelected;

    public SelectedBitmap(Bitmap bitmap, boolean isSelected) {
        this.bitmap = bitmap;
        this.isSelected = isSelected;
    }

}
