/*
 * Adapts BitmapCacheHelper.BitmapLoadListener for one picture in a batch load. It stores the
 * component, the source and result lists, this picture's index, a counter shared by the batch and
 * the batch size, and onBitmapLoaded passes all of them with the loaded bitmap to
 * PictureBottomComponent.forwardBitmapLoaded.
 */
package com.galnotra.android.edit.ui.gallery;

import android.graphics.Bitmap;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;

public final class PictureLoadCallback implements BitmapCacheHelper.BitmapLoadListener {
    public final PictureBottomComponent component;
    public final List pictureList;
    public final int index;
    /**
     * One AtomicInteger is shared by the batch's callbacks, so loads finishing on different
     * threads update it atomically; it is compared against total.
     */
    public final AtomicInteger counter;
    public final int total;
    public final List resultList;

    public PictureLoadCallback(
            PictureBottomComponent component,
            List pictureList,
            int index,
            AtomicInteger counter,
            int total,
            List resultList
    ) {
        this.component = component;
        this.pictureList = pictureList;
        this.index = index;
        this.counter = counter;
        this.total = total;
        this.resultList = resultList;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        PictureBottomComponent.forwardBitmapLoaded(
                this.component,
                this.pictureList,
                this.index,
                this.counter,
                this.total,
                this.resultList,
                bitmap
        );
    }
}
