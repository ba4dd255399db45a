package com.galnotra.android.edit.ui.pdf;

public class UpdateUiInvoker2 implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((PDFHeaderPageComponent) target).updateUI();
        return null;
    }
}
