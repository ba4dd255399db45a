/*
 * Adapts an InvokeMethod call to CountryAndRegionsActivity's page-closing method, casting the
 * target and passing args[0] as a CountryRegions; always returns null.
 */
package com.galnotra.android.edit.ui.account;

import com.talranex.data.CountryRegions;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class CountryAndRegionsClosePageInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((CountryAndRegionsActivity) target).closePage$$1fc81703c38c5d58cff7d8b1e6ad2352$$AndroidAOP((CountryRegions) args[0]);
        return null;
    }
}
