/*
 * Adapts an InvokeMethod call to PreLoginPagerActivity's Apple login method on the cast target;
 * args is not read and null is returned.
 */
package com.galnotra.android.edit.ui.account;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class PreLoginAppleLoginInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((PreLoginPagerActivity) target).onAppleLoginIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP();
        return null;
    }
}
