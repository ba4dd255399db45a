/*
 * Adapts the AndroidAOP InvokeMethod callback to SelectCollageStyleActivity. It unboxes args[0]
 * with ArgumentReader.intValue, calls
 * showPrintErrorDialog$$5470b4ace9b5b6593f95cf381c730329$$AndroidAOP, and returns null.
 */
package com.galnotra.android.edit.ui.gallery;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class ShowPrintErrorDialogInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[]args) {
        ((SelectCollageStyleActivity)target).showPrintErrorDialog$$5470b4ace9b5b6593f95cf381c730329$$AndroidAOP(ArgumentReader.intValue(args[0]));
        return null;
    }
}
