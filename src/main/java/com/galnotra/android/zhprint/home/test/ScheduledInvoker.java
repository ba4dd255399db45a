package com.galnotra.android.zhprint.home.test;

import android.content.Context;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Unlike the static invokers, this one needs a TestBluetoothStickyPackage instance as source, plus
 * a Context in args[0].
 */
public class ScheduledInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object source, Object[] args) {
        ((TestBluetoothStickyPackage) source).scheduled( (Context) args[0]);
        return null;
    }
}
