/*
 * Adapts the AndroidAOP InvokeMethod callback to GalleryPreviewActivity. It casts the target and
 * args[0] to a raw List, calls processPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP, and
 * returns null.
 */
package com.galnotra.android.edit.ui.gallery;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class ProcessPictureInvoker2 implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[]args) {
        ((GalleryPreviewActivity)target).processPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP((List)args[0]);
        return null;
    }
}
