package com.galnotra.android.zhprint.home.test;

import android.content.Context;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Calls the static getPocketPowerSupportPaper body with the first argument cast to Context.
 */
public class PocketPowerSupportPaperInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object source, Object[] args) {
        TestBluetoothStickyPackage.getPocketPowerSupportPaper( (Context) args[0]);
        return null;
    }
}
