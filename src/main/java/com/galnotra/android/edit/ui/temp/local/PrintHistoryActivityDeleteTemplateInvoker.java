/*
 * Casts the target to PrintHistoryActivity and args[0] to Template, then calls the
 * AndroidAOP-suffixed deleteTemplateImageAndJson method. Further entries in args are ignored, and
 * null is returned.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.bean.Template;

public class PrintHistoryActivityDeleteTemplateInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((PrintHistoryActivity)t).deleteTemplateImageAndJson$$34a0896764338fe9a913b8f5d961b3b3$$AndroidAOP((Template) args[0]);
        return null;
    }
}
