/*
 * Join-point adapter that casts the target to TestViewActivity and calls its suffixed decodeBitmap
 * body with no arguments; it always returns null.
 */
package com.galnotra.android.zhprint.home.test;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

@SuppressWarnings("all")
public class DecodeBitmapInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((com.galnotra.android.zhprint.home.test.TestViewActivity) target).decodeBitmap$$6ee9f5c9ee17c76e03a8f5b88d5bbc1e$$AndroidAOP();
        return null;
    }
}
