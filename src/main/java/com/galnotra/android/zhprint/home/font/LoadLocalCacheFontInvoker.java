/*
 * Join-point adapter that casts the target to FontManagerActivity and passes args[0], cast to a
 * raw List, to its suffixed loadLocalCacheFont body; it always returns null.
 */
package com.galnotra.android.zhprint.home.font;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

@SuppressWarnings("all")
public class LoadLocalCacheFontInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((FontManagerActivity) target).loadLocalCacheFont$$4af8e680713a2827bc4120664bb41669$$AndroidAOP(((List) args[0]));
        return null;
    }
}
