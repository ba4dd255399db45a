/*
 * Join point invoker that reads the first argument as a string through ArgumentReader. It passes
 * that string to PDFMainActivity's woven updateFragmentList body and returns null.
 */
package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class UpdateFragmentListInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] objects) {
        ((PDFMainActivity)target).updateFragmentList$$4d4d755a86f9c22476dfc2cec757a0d5$$AndroidAOP(ArgumentReader.stringValue(objects[0]));
        return null;
    }
}
