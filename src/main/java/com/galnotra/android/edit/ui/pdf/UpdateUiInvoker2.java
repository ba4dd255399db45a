/*
 * Casts the target to PDFHeaderPageComponent, calls
 * updateUI$$ac72e548f944da01627d1eae803d640e$$AndroidAOP, ignores args and always returns null.
 */
package com.galnotra.android.edit.ui.pdf;

public class UpdateUiInvoker2 implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((PDFHeaderPageComponent) target).updateUI$$ac72e548f944da01627d1eae803d640e$$AndroidAOP();
        return null;
    }
}
