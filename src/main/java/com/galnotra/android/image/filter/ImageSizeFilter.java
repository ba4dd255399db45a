package com.galnotra.android.image.filter;

import android.graphics.BitmapFactory;

import com.galnotra.android.image.internal.entity.Item;

/**
 * Accepts pictures at least minWidth x minHeight pixels large and at most maxSize bytes long.
 */
public class ImageSizeFilter extends Filter {

    private final int minWidth;
    private final int minHeight;
    private final long maxSize;

    public ImageSizeFilter(int minWidth, int minHeight, long maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public boolean accept(Item item) {
        if (item.size > maxSize) return false;
        if (item.path == null) return true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        return options.outWidth >= minWidth && options.outHeight >= minHeight;
    }
}
