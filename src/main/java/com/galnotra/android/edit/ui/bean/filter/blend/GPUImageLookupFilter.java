package com.galnotra.android.edit.ui.bean.filter.blend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talranex.uitils.ContextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * GPUImage's colour lookup filter, with its lookup table read from a picture in the app's assets.
 */
public class GPUImageLookupFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter {

    /**
     * A table that can't be read leaves the filter without one, as GPUImage's own filter starts.
     */
    public GPUImageLookupFilter(String assetPath) {
        super();
        try (InputStream in = ContextUtils.getContext().getAssets().open(assetPath)) {
            Bitmap table = BitmapFactory.decodeStream(in);
            if (table != null) {
                setBitmap(table);
            }
        } catch (IOException ignored) {
        }
    }
}
