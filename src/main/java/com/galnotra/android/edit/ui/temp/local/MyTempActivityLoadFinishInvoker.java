/*
 * Casts the target to MyTempActivity and args[0] to a raw List, then hands that list to the
 * AndroidAOP-suffixed loadLocalTemplateFinish method, returning null.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class MyTempActivityLoadFinishInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((MyTempActivity)t).loadLocalTemplateFinish$$3dde75b4f58237b81dc692f45727fc86$$AndroidAOP((List) args[0]);
        return null;
    }
}
