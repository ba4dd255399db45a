package com.galnotra.android.edit.ui.utils;

import android.app.Activity;

import com.talranex.data.GalleryModel;

import common.ArgumentReader;

/**
 * Calls the real downloadEnhanceImage for the AOP layer; the argument order must match: Activity,
 * String, GalleryModel, String.
 */
public class EnhanceImageDownloadInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object paramObject, Object[] paramArrayOfObject) {
        ((ImageEnhanceHelper)paramObject).downloadEnhanceImage$$7044ed3ad3971594a769ea0c3a312538$$AndroidAOP((Activity) paramArrayOfObject[0], ArgumentReader.stringValue(paramArrayOfObject[1]), (GalleryModel) paramArrayOfObject[2], ArgumentReader.stringValue(paramArrayOfObject[3]));
        return null;
    }
}
