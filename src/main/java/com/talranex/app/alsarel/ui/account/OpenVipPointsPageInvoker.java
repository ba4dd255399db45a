package com.talranex.app.alsarel.ui.account;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Runs MyFragment's woven openVipPointsPage body, ignoring args; always returns null.
 */
public class OpenVipPointsPageInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((MyFragment) target).openVipPointsPage$$97ca22d12fda6d75350e5e5f10687836$$AndroidAOP();
        return null;
    }
}
