/*
 * Casts the target to TestBluetoothStickyPackage and runs its instance scheduled $$AndroidAOP
 * method with args[0] cast to Context, then returns null.
 */
package com.galnotra.android.zhprint.home.test;

import android.content.Context;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class ScheduledInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((TestBluetoothStickyPackage) target).scheduled$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP( (Context) args[0]);
        return null;
    }
}
