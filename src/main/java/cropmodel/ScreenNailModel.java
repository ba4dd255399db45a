package cropmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;

import com.galnotra.android.edit.ui.gallery.view.CropView;

import screennail.ScreenNail;

/**
 * A picture too large to hold whole: the crop view shows its preview, while its size and the
 * decoder of its full-size regions are those of the original.
 */
public class ScreenNailModel implements CropView.Model {

    private ScreenNail mScreenNail;
    private int mImageWidth;
    private int mImageHeight;
    private BitmapRegionDecoder mRegionDecoder;

    /** The preview and the size of the original picture. */
    public void setScreenNail(ScreenNail screenNail, int width, int height) {
        mScreenNail = screenNail;
        mImageWidth = width;
        mImageHeight = height;
    }

    public void setRegionDecoder(BitmapRegionDecoder regionDecoder) {
        mRegionDecoder = regionDecoder;
    }

    @Override
    public int getImageWidth() {
        return mImageWidth;
    }

    @Override
    public int getImageHeight() {
        return mImageHeight;
    }

    @Override
    public Bitmap getPreview() {
        return mScreenNail == null ? null : mScreenNail.getBitmap();
    }
}
