/*
 * Adapts an AndroidAOP InvokeMethod call to GalleryHelper's single-bitmap save: args must be a
 * BaseActivity then a Bitmap, and the result is always null.
 */
package com.galnotra.android.edit.ui.utils;

import android.graphics.Bitmap;

import com.galnotra.android.zhprint.app.BaseActivity;

public class SaveBitmapInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {

    @Override
    public Object invoke(Object $this_proxy, Object[] args) {
        GalleryHelper.saveBitmapToLocal$$8ff283de3293f2e3cffa69f58398bb74$$AndroidAOP(
            (BaseActivity) args[0],(Bitmap) args[1]
        );
        return null;
    }
}
