/*
 * Implements InvokeMethod by casting the target to GalleryPreviewActivity and passing args[0], as
 * a List, to openPrintUI$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP; it returns null.
 */
package com.galnotra.android.edit.ui.gallery;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class OpenPrintUiInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object obj, Object[] args) {
        ((GalleryPreviewActivity) obj).openPrintUI$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP((List) args[0]);
        return null;
    }
}
