/*
 * Runs the static getPocketPowerSupportPaper $$AndroidAOP method of TestBluetoothStickyPackage
 * with args[0] cast to Context, ignores the target and returns null.
 */
package com.galnotra.android.zhprint.home.test;

import android.content.Context;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class PocketPowerSupportPaperInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        TestBluetoothStickyPackage.getPocketPowerSupportPaper$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP( (Context) args[0]);
        return null;
    }
}
