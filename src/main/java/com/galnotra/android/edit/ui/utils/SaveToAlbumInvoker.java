/*
 * Forwards a call with an argument array to GalleryHelper's saveToAlbum method, casting params[0]
 * to BaseActivity and reading params[1] and params[2] as strings; target is ignored and null is
 * returned.
 */
package com.galnotra.android.edit.ui.utils;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.zhprint.app.BaseActivity;

import common.ArgumentReader;

public class SaveToAlbumInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] params) {
        GalleryHelper.saveToAlbum$$51b090652e5990bae12574f532c9a0b3$$AndroidAOP((BaseActivity) params[0], ArgumentReader.stringValue(params[1]), ArgumentReader.stringValue(params[2]));
        return null;
    }
}
