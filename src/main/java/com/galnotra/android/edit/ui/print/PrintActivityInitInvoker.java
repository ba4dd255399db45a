package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

// Calls the original body of PrintActivity.init behind its AOP aspect.
public class PrintActivityInitInvoker implements InvokeMethod {

    /**
     * Takes no arguments, so args is ignored.
     */
    @Override
    public Object invoke(Object target,Object[] args) {
        ((PrintActivity)target).init$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOP();
        // Always returns null to the aspect chain.
        return null;
    }
}
