/*
 * Casts the target to TemplateSearchResultActivity and calls its AndroidAOP-suffixed
 * deleteAllImageAndJson method with no arguments, returning null.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class TemplateSearchResultActivityDeleteAllInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((TemplateSearchResultActivity)t).deleteAllImageAndJson$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOP();
        return null;
    }
}
