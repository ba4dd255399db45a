/*
 * Casts the target to TemplateSearchResultActivity and args[0] to a raw List, then passes that
 * list to the AndroidAOP-suffixed loadLocalTemplateFinish method, returning null.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class TemplateSearchResultActivityLoadFinishInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((TemplateSearchResultActivity)t).loadLocalTemplateFinish$$310646b2e91b678a0c676b90fa94538b$$AndroidAOP((List) args[0]);
        return null;
    }
}
