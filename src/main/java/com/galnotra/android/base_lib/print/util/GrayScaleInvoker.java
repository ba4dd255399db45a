/*
 * Implements InvokeMethod by casting the first argument to a Bitmap, passing it to a GrayScaleUtil
 * static method, and returning null.
 */
package com.galnotra.android.base_lib.print.util;

import android.graphics.Bitmap;

public class GrayScaleInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        GrayScaleUtil.testOpenCV$$04ef516e0afa4f10ed02e8504e3a9366$$AndroidAOP((Bitmap) args[0]);
        return null;
    }
}
