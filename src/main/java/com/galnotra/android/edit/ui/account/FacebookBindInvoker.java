package com.galnotra.android.edit.ui.account;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Dispatches the AOP-woven Facebook bind handler; args[0] must be the clicked View.
 */
public class FacebookBindInvoker implements InvokeMethod {
   @Override
   public Object invoke(Object obj, Object[] args) {
        ((ThirdSignInActivity) obj).onFacebookBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP((View) args[0]);
        return null;
    }
}
