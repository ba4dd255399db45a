/*
 * Join point invoker that reads the first argument as an int through ArgumentReader. It runs
 * PDFHeaderPageComponent's woven getRotateBitmap body with that value and returns null.
 */
package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class RotateBitmapInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] objects) {
        ((PDFHeaderPageComponent)target).getRotateBitmap$$c0a046fa438d4f99e1cb010bbf56c771$$AndroidAOP(ArgumentReader.intValue(objects[0]));
        return null;
    }
}
