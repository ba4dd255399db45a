package com.galnotra.android.edit.ui.utils;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Runs GlobalCacheManager's woven delayOpen body, ignoring args; always returns null.
 */
public class DelayOpenInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((GlobalCacheManager) target).delayOpen$$c83c86e8cc2da094bb5df2ab9f9b9fc2$$AndroidAOP();
        return null;
    }
}
