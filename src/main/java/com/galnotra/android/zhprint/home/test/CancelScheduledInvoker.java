package com.galnotra.android.zhprint.home.test;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Join-point callback that runs the woven cancelScheduled body on the target.
 */
@SuppressWarnings("all")
public class CancelScheduledInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((TestBluetoothStickyPackage) target).cancelScheduled();
        return null;
    }
}
