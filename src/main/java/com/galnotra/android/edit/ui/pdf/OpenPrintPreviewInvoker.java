/*
 * Join point invoker that casts the first argument to a raw List and runs TxtPreviewActivity's
 * woven openPrintPreviewUI body with it. It returns null.
 */
package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class OpenPrintPreviewInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] objects) {
        ((TxtPreviewActivity)target).openPrintPreviewUI$$b7c8273e352ab68d549267c74a8f28e9$$AndroidAOP((List) objects[0]);
        return null;
    }
}
