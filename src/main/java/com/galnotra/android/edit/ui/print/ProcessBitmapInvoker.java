/*
 * Casts the target to Print4InchActivity and passes args[0] on as a raw List, with args[1] and
 * args[2] read through ArgumentReader.intValue.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

import common.ArgumentReader;

// Calls the original body of Print4InchActivity.processBitmap behind its AOP aspect.
public class ProcessBitmapInvoker implements InvokeMethod {

    @Override
    public Object invoke(Object target,Object[] args) {
        ((Print4InchActivity)target).processBitmap$$51905f202d40ea442998cbc9f88b6e87$$AndroidAOP((List)args[0], ArgumentReader.intValue(args[1]), ArgumentReader.intValue(args[2]));
        // Always returns null, so nothing from the wrapped call reaches the aspect.
        return null;
    }
}
