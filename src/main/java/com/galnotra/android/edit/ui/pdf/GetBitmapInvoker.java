/*
 * Adapter used by the AOP join point: it casts the target to PDFAdjustActivity, runs its woven
 * getBitmap body and returns null.
 */
package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class GetBitmapInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] objects) {
        ((PDFAdjustActivity)target).getBitmap$$9ca3e9e2f5ac9d3f34a49e49cfabd853$$AndroidAOP();
        return null;
    }
}
