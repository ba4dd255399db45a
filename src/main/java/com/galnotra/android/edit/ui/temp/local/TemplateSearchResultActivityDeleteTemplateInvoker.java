/*
 * Casts the target to TemplateSearchResultActivity and args[0] to Template, then calls the
 * AndroidAOP-suffixed deleteTemplateImageAndJson method. Further entries in args are ignored, and
 * null is returned.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.bean.Template;

public class TemplateSearchResultActivityDeleteTemplateInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((TemplateSearchResultActivity)t).deleteTemplateImageAndJson$$fc3322f2c6f75d5af12c70cc768f864d$$AndroidAOP((Template) args[0]);
        return null;
    }
}
