package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

// Calls the original body of Print4InchActivity.showDialog behind its AOP aspect.
public class Print4InchShowDialogInvoker implements InvokeMethod {

    /**
     * The single argument is passed through ArgumentReader as a string.
     */
    @Override
    public Object invoke(Object target,Object[] args) {
        ((Print4InchActivity)target).showDialog$$f42dd00eb7280879a23b128f26c99780$$AndroidAOP(ArgumentReader.stringValue(args[0]));
        // Always returns null to the aspect chain.
        return null;
    }
}
