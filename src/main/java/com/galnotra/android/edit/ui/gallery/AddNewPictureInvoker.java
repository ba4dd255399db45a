/*
 * Implements InvokeMethod by casting the target to GalleryPreviewActivity and passing args[0], as
 * a List, to addNewPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP; the result is always
 * null.
 */
package com.galnotra.android.edit.ui.gallery;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class AddNewPictureInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object obj, Object[] args) {
        ((GalleryPreviewActivity) obj).addNewPicture$$2460f5f784e02c1c644b8c8f11574930$$AndroidAOP((List) args[0]);
        return null;
    }
}
