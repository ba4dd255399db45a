/*
 * Casts the target to PreLoginPagerActivity and calls its $$AndroidAOP onGoogleSignIn method,
 * ignoring args and returning null.
 */
package com.galnotra.android.edit.ui.account;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class GoogleSignInInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((PreLoginPagerActivity) target).onGoogleSignIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP();
        return null;
    }
}
