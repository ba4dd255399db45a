package com.galnotra.android.zhprint.home.test;

import android.content.Context;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Calls the static getState body; the source object is ignored and args[0] must be a Context.
 */
public class GetStateInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object source, Object[] args) {
        TestBluetoothStickyPackage.getState( (Context) args[0]);
        return null;
    }
}
