/*
 * Adapts the AndroidAOP InvokeMethod callback to PictureBottomComponent. It casts the target,
 * calls tidyItem$$5a7fb39d5ce61610696a388e951192fa$$AndroidAOP with no arguments, and returns
 * null.
 */
package com.galnotra.android.edit.ui.gallery;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class TidyItemInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[]args) {
        ((PictureBottomComponent)target).tidyItem$$5a7fb39d5ce61610696a388e951192fa$$AndroidAOP();
        return null;
    }
}
