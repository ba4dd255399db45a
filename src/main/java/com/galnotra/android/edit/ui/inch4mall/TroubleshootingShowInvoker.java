/*
 * An AndroidAOP InvokeMethod that casts target to Print4InchComponent, calls its suffixed
 * troubleshootingShow method, and returns null.
 */
package com.galnotra.android.edit.ui.inch4mall;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class TroubleshootingShowInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((Print4InchComponent) target).troubleshootingShow$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP();
        return null;
    }
}
