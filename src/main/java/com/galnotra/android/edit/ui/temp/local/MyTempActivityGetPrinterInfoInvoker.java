package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Calls the renamed getPrinterInfo of MyTempActivity; args is ignored and null is returned.
 */
public class MyTempActivityGetPrinterInfoInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((MyTempActivity)t).getPrinterInfo();
        return null;
    }
}
