/*
 * Adapts an InvokeMethod call to ThirdSignInActivity's Amazon bind method, casting the target and
 * passing args[0] on as a View; always returns null.
 */
package com.galnotra.android.edit.ui.account;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class ThirdSignInAmazonBindInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((ThirdSignInActivity) target).onAmazonBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP((View)args[0]);
        return null;
    }
}
