/*
 * Pairs a bitmap with a selection flag, both public fields set at construction.
 */
package com.galnotra.android.edit.ui.bean;

import android.graphics.Bitmap;

public class SelectedBitmap {
    public Bitmap bitmap;
    public boolean isSelected;

    public SelectedBitmap(Bitmap bitmap, boolean isSelected) {
        this.bitmap = bitmap;
        this.isSelected = isSelected;
    }
}
