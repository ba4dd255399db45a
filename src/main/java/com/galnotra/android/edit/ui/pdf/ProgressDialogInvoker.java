/*
 * Join point invoker that reads the first argument as a string through ArgumentReader. It passes
 * that string to PDFPreviewActivity's woven progress-dialog update body and returns null.
 */
package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class ProgressDialogInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] objects) {
        ((PDFPreviewActivity)target).updateProgressMessageDialog$$fce83d995ab7bf117966d636e78fb936$$AndroidAOP(ArgumentReader.stringValue(objects[0]));
        return null;
    }
}
