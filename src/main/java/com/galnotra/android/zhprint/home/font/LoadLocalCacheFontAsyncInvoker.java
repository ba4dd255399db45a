/*
 * Join-point adapter that casts the target to FontManagerActivity, calls its suffixed
 * loadLocalCacheFontAsync body with no arguments, and always returns null.
 */
package com.galnotra.android.zhprint.home.font;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

@SuppressWarnings("all")
public class LoadLocalCacheFontAsyncInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((FontManagerActivity) target).loadLocalCacheFontAsync$$bec67dcc46dd40d924e65a917c6240e8$$AndroidAOP();
        return null;
    }
}
