package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

/**
 * Calls PDFMainActivity's woven body with objects[0] read as a String argument.
 */
public class UpdateFragmentListInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] objects) {
        ((PDFMainActivity)target).updateFragmentList(ArgumentReader.stringValue(objects[0]));
        return null;
    }
}
