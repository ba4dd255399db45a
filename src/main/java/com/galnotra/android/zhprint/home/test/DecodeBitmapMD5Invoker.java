/*
 * Adapts the invoke interface to TestViewActivity: it casts the target and runs its
 * decodeBitmapMD5 $$AndroidAOP body, ignores args and returns null.
 */
package com.galnotra.android.zhprint.home.test;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class DecodeBitmapMD5Invoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((TestViewActivity) target).decodeBitmapMD5$$6ee9f5c9ee17c76e03a8f5b88d5bbc1e$$AndroidAOP();
        return null;
    }
}
