package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Stand-in for PhotoView's attacher (com.github.chrisbanes.photoview, not served): switches the
 * pinch zoom of the PhotoView it is attached to.
 */
public class PhotoViewAttacher {
    private final ImageView imageView;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setZoomable(boolean zoomable) {
        if (imageView instanceof PhotoView) {
            ((PhotoView) imageView).setZoomable(zoomable);
        }
    }
}
