package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.u3007ou30070Ou30070O;

import java.util.List;

/**
 * Passes the call on to the renamed method of TemplateSearchResultActivity; args[0] must be a
 * List.
 */
public class TemplateSearchResultActivityLoadFinishInvoker implements u3007ou30070Ou30070O {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((TemplateSearchResultActivity)t).loadLocalTemplateFinish$$310646b2e91b678a0c676b90fa94538b$$AndroidAOP((List) args[0]);
        return null;
    }
}
