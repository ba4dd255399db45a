package cropmodel;

import android.graphics.Bitmap;

import com.galnotra.android.edit.ui.gallery.view.CropView;

/**
 * A picture held whole in memory, shown by the crop view as it is.
 */
public class BitmapDataModel implements CropView.Model {

    private final Bitmap mBitmap;
    /** The longest side the view draws the picture at; a larger picture is drawn scaled down. */
    private final int mMaxSide;

    public BitmapDataModel(Bitmap bitmap, int maxSide) {
        mBitmap = bitmap;
        mMaxSide = maxSide;
    }

    @Override
    public int getImageWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getImageHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public Bitmap getPreview() {
        int longest = Math.max(mBitmap.getWidth(), mBitmap.getHeight());
        if (mMaxSide <= 0 || longest <= mMaxSide) {
            return mBitmap;
        }
        float scale = mMaxSide / (float) longest;
        return Bitmap.createScaledBitmap(mBitmap, Math.max(1, Math.round(mBitmap.getWidth() * scale)),
                Math.max(1, Math.round(mBitmap.getHeight() * scale)), true);
    }
}
