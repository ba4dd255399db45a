/*
 * Join-point adapter for a static method: it ignores the target, casts args[0] to Context and
 * passes it to TestBluetoothStickyPackage's suffixed getRFID body; it always returns null.
 */
package com.galnotra.android.zhprint.home.test;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

@SuppressWarnings("all")
public class GetRfidInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        com.galnotra.android.zhprint.home.test.TestBluetoothStickyPackage.getRFID$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP(((android.content.Context) args[0]));
        return null;
    }
}
