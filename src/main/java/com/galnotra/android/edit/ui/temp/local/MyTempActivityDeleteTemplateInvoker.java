/*
 * Casts the target to MyTempActivity and args[0] to Template, then calls the AndroidAOP-suffixed
 * deleteTemplateImageAndJson method. Any further entries in args are ignored, and the result is
 * null.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.bean.Template;

public class MyTempActivityDeleteTemplateInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((MyTempActivity)t).deleteTemplateImageAndJson$$5c38817b4c363a354e6c2152653413f9$$AndroidAOP((Template) args[0]);
        return null;
    }
}
