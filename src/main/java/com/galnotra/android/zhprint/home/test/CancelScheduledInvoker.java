/*
 * Join-point adapter that casts the target to TestBluetoothStickyPackage, calls its suffixed
 * cancelScheduled body with no arguments, and always returns null.
 */
package com.galnotra.android.zhprint.home.test;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

@SuppressWarnings("all")
public class CancelScheduledInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((TestBluetoothStickyPackage) target).cancelScheduled$$49bc4aa37204ae29baffd48f8c9b45f6$$AndroidAOP();
        return null;
    }
}
