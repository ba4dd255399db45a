/*
 * Casts the target to PDFPreviewActivity, calls
 * generatePDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP with no arguments, ignores args and
 * always returns null.
 */
package com.galnotra.android.edit.ui.pdf;

public class GeneratePdfInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((PDFPreviewActivity) target).generatePDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP();
        return null;
    }
}
