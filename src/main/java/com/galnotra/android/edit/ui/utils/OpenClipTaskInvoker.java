package com.galnotra.android.edit.ui.utils;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Runs GlobalCacheManager's woven openClipTask body with args in order (clipText); always returns null.
 */
public class OpenClipTaskInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((GlobalCacheManager) target).openClipTask$$9050b4d3d0693d9f40d6c431a5da34a7$$AndroidAOP((String) args[0]);
        return null;
    }
}
