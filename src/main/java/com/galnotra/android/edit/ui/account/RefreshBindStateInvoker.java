/*
 * Casts the target to ThirdSignInActivity and calls its $$AndroidAOP refreshBindState method,
 * ignoring args and returning null.
 */
package com.galnotra.android.edit.ui.account;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class RefreshBindStateInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((ThirdSignInActivity) target).refreshBindState$$d8149949afb9116dc6614d23692103b8$$AndroidAOP();
        return null;
    }
}
