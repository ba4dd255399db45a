/*
 * Lets an InvokeMethod caller delete a template on a HistoryTempDetailsActivity: it casts the
 * target and args[0] to Template, calls the AndroidAOP-suffixed deleteTemplateImageAndJson method,
 * and returns null.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.bean.Template;

public class HistoryTempDetailsActivityDeleteTemplateInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((HistoryTempDetailsActivity)t).deleteTemplateImageAndJson$$915933d567683d768d049a277714a116$$AndroidAOP((Template) args[0]);
        return null;
    }
}
