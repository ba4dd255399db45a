package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Calls PDFPreviewActivity's woven no-argument body; always returns null.
 */
public class InitPdfInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] objects) {
        ((PDFPreviewActivity)target).initPDF();
        return null;
    }
}
