package com.galnotra.android.edit.ui.bean.filter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * The library's filtered-picture view, which also tells whether it has a picture to render and can stop rendering.
 */
public class GPUImageView extends jp.co.cyberagent.android.gpuimage.GPUImageView {

    private boolean hasImage;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        super.setImage(bitmap);
        hasImage = bitmap != null;
    }

    /** True once a picture is set and the view is laid out, so a new filter will be drawn. */
    public boolean isRenderReady() {
        return hasImage && getWidth() > 0 && getHeight() > 0;
    }

    /** Stops rendering; the picture is set again before the view is used anew. */
    public void release() {
        hasImage = false;
        onPause();
    }
}
