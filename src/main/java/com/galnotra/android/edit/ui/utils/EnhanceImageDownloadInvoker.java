/*
 * Adapts a generic invoke(target, args) call into a typed call on ImageEnhanceHelper, casting the
 * four arguments in order (Activity, string, GalleryModel, string), and always returns null.
 */
package com.galnotra.android.edit.ui.utils;

import android.app.Activity;

import com.talranex.data.GalleryModel;

import common.ArgumentReader;

public class EnhanceImageDownloadInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((ImageEnhanceHelper)target).downloadEnhanceImage$$7044ed3ad3971594a769ea0c3a312538$$AndroidAOP((Activity) args[0], ArgumentReader.stringValue(args[1]), (GalleryModel) args[2], ArgumentReader.stringValue(args[3]));
        return null;
    }
}
