/*
 * Casts the target to ThirdSignInActivity and calls its $$AndroidAOP onGoogleBind method with
 * args[0] as a View, then returns null.
 */
package com.galnotra.android.edit.ui.account;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class GoogleBindInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((ThirdSignInActivity) target).onGoogleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP((View) args[0]);
        return null;
    }
}
