package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

// Calls the original body of Print4InchActivity.getPrePrinterState behind its AOP aspect.
public class PrePrinterStateInvoker implements InvokeMethod {

    /**
     * Takes no arguments, so args is ignored.
     */
    @Override
    public Object invoke(Object target,Object[] args) {
        ((Print4InchActivity)target).getPrePrinterState$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP();
        // Always returns null to the aspect chain.
        return null;
    }
}
