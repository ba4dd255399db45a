package com.galnotra.android.edit.ui.utils;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import android.content.Context;

/**
 * Runs GalleryHelper's woven saveImage body with args in order (mContext, imageUrl); always returns null.
 */
public class SaveImageInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        GalleryHelper.saveImage$$06fb273b50a6baa11a6fa5ed5bbec54e$$AndroidAOP((Context) args[0], (String) args[1]);
        return null;
    }
}
