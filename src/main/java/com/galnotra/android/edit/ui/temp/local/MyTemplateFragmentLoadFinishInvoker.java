/*
 * Casts the target to MyTemplateFragment and args[0] to a raw List, then passes that list to the
 * AndroidAOP-suffixed loadLocalTemplateFinish method, returning null.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class MyTemplateFragmentLoadFinishInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((MyTemplateFragment)t).loadLocalTemplateFinish$$b78ad3fd41a5bf90ee76d44c2d8847ed$$AndroidAOP((List) args[0]);
        return null;
    }
}
