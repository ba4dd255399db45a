/*
 * Forwards the AOP invoke call to the woven Facebook login handler on the PreLoginPagerActivity
 * target, ignoring args and returning null.
 */
package com.galnotra.android.edit.ui.account;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class FacebookLoginInvoker implements InvokeMethod {
   @Override
   public Object invoke(Object obj, Object[] args) {
        ((PreLoginPagerActivity) obj).onFaceBookLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP();
        return null;
    }
}
