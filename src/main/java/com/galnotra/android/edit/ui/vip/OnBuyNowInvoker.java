package com.galnotra.android.edit.ui.vip;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Runs VipProductListDialogActivity's woven onBuyNow body, ignoring args; always returns null.
 */
public class OnBuyNowInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((VipProductListDialogActivity) target).onBuyNow$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOP();
        return null;
    }
}
