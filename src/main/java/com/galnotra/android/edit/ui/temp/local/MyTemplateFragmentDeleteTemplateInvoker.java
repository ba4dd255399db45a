/*
 * Casts the target to MyTemplateFragment and args[0] to Template, then calls the
 * AndroidAOP-suffixed deleteTemplateImageAndJson method. Further entries in args are ignored, and
 * null is returned.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.bean.Template;

public class MyTemplateFragmentDeleteTemplateInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((MyTemplateFragment)t).deleteTemplateImageAndJson$$8f958cc43a4eeed1785bb14d23689d4e$$AndroidAOP((Template) args[0]);
        return null;
    }
}
