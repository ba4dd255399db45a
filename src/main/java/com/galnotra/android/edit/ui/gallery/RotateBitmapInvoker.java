/*
 * Implements InvokeMethod by converting args[0] with ArgumentReader.intValue and passing that int
 * to the named method on the EditPictureActivity target; the result is always null.
 */
package com.galnotra.android.edit.ui.gallery;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class RotateBitmapInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object obj, Object[] args) {
        ((EditPictureActivity) obj).getRotateBitmap$$3fcff5f6d802b88aead374957215a66f$$AndroidAOP(ArgumentReader.intValue(args[0]));
        return null;
    }
}
