/*
 * Casts the target to MyTemplateFragment and calls its AndroidAOP-suffixed deleteAllImageAndJson
 * method with no arguments. It ignores args and returns null.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class MyTemplateFragmentDeleteAllInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((MyTemplateFragment)t).deleteAllImageAndJson$$38c709107bd68b2885502d64940122b4$$AndroidAOP();
        return null;
    }
}
