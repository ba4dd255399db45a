/*
 * Casts the target to PDFPreviewActivity, runs its woven initPDF body without using the argument
 * array, and returns null.
 */
package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class InitPdfInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] objects) {
        ((PDFPreviewActivity)target).initPDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP();
        return null;
    }
}
