package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Runs PDFPreviewActivity's woven cacheProcessBimapList body, ignoring args; always returns null.
 */
public class CacheProcessBimapListInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((PDFPreviewActivity) target).cacheProcessBimapList$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP();
        return null;
    }
}
