/*
 * Adapts the AndroidAOP InvokeMethod callback to GalleryPreviewActivity. It casts the target,
 * calls processImage$$762ef395cff57e76a4f4ba822b8a3202$$AndroidAOP with no arguments, and returns
 * null.
 */
package com.galnotra.android.edit.ui.gallery;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class ProcessImageInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[]args) {
        ((GalleryPreviewActivity)target).processImage$$762ef395cff57e76a4f4ba822b8a3202$$AndroidAOP();
        return null;
    }
}
