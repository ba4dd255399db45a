package com.talranex.data;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * Hands a bitmap to another screen of the same process through a Bundle's binder, so it is not
 * copied into the Intent's parcel.
 */
public class BitmapBinder extends Binder {

    private final Bitmap bitmap;

    public BitmapBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
