/*
 * An AndroidAOP InvokeMethod that runs Print4InchComponent's static AndroidAOP-suffixed
 * cancelShowDelay method, ignoring target and args, and returns null.
 */
package com.galnotra.android.edit.ui.inch4mall;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class CancelShowDelayInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        Print4InchComponent.cancelShowDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP();
        return null;
    }
}
