/*
 * Adapter for the AndroidAOP InvokeMethod: it casts the target to FontManager, passes args[0] as a
 * List to its deleteFontCacheFile variant and returns null.
 */
package com.galnotra.android.edit.ui.utils;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class DeleteFontCacheInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        FontManager fontManager = (FontManager) target;
        fontManager.deleteFontCacheFile$$c77c27e3a4b342b4f43d865429d43a5e$$AndroidAOP((List) args[0]);
        return null;
    }
}
