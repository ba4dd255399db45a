/*
 * Holds two bitmaps side by side, an original and a current one, each of which can be replaced on
 * its own, so callers can keep the original while swapping the current.
 */
package com.talranex.data;

import android.graphics.Bitmap;

public class BitmapPair {
    private Bitmap originalBitmap;
    private Bitmap currentBitmap;

    public BitmapPair(Bitmap originalBitmap, Bitmap currentBitmap) {
        this.originalBitmap = originalBitmap;
        this.currentBitmap = currentBitmap;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }
}
