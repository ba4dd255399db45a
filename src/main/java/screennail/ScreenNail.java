package screennail;

import android.graphics.Bitmap;

/**
 * A small preview of a picture too large to keep in memory whole, shown until parts of the
 * full picture are decoded.
 */
public class ScreenNail {

    private Bitmap mBitmap;

    public ScreenNail(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** The preview, or null once recycled. */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
