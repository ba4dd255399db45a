/*
 * Intercepts a call whose first argument is a Bitmap, passes that bitmap to the GrayScaleUtil
 * target method, and returns null regardless.
 */
package com.galnotra.android.base_lib.print.util;

import android.graphics.Bitmap;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class GrayScaleAopHandler implements InvokeMethod {

    @Override
    public Object invoke(Object target, Object[] args) {
        // 在这里处理拦截的方法和参数
        Bitmap bitmap = (Bitmap) args[0];
        // 调用原始方法
        GrayScaleUtil.testAIGallery$$04ef516e0afa4f10ed02e8504e3a9366$$AndroidAOP(bitmap);
        return null;
    }
}
