package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Runs PDFPreviewActivity's woven sharePDFFile body with args in order (file); always returns null.
 */
public class SharePDFFileInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((PDFPreviewActivity) target).sharePDFFile$$fce83d995ab7bf117966d636e78fb936$$AndroidAOP((String) args[0]);
        return null;
    }
}
