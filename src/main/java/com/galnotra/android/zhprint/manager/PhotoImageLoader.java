/*
 * Sends bitmap or path image loads to a PhotoView held through a weak reference, so the loader
 * does not keep the view alive. setPhotoView must be called before either load; if the view has
 * been collected, get() passes null on to ImageLoaderUtils.
 */
package com.galnotra.android.zhprint.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.github.chrisbanes.photoview.PhotoView;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.lang.ref.WeakReference;

public class PhotoImageLoader {

    public WeakReference<PhotoView> photoViewRef;

    public void loadImage(Context context, Bitmap bitmap) {
        ImageLoaderUtils.loadImageFromBitmap(context, bitmap, photoViewRef.get());
    }

    public void loadImagePath(Context context, String path) {
        ImageLoaderUtils.loadImageSmart(context, path, photoViewRef.get());
    }

    public void setPhotoView(PhotoView photoView) {
        photoViewRef = new WeakReference<>(photoView);
    }

}
