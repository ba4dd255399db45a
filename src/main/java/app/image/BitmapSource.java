/*
 * Interface for an object that hands back an Android Bitmap on request.
 */
package app.image;

import android.graphics.Bitmap;

public interface BitmapSource {
    Bitmap getBitmap();
}
