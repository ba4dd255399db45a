package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Calls the renamed deleteAllImageAndJson of TemplateSearchResultActivity; args is ignored.
 */
public class TemplateSearchResultActivityDeleteAllInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((TemplateSearchResultActivity)t).deleteAllImageAndJson();
        return null;
    }
}
