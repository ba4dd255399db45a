/*
 * Casts the target to PrintHistoryActivity and calls its AndroidAOP-suffixed loadLocalTemplate
 * method with no arguments. It ignores args and returns null.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class PrintHistoryActivityLoadTemplateInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((PrintHistoryActivity)t).loadLocalTemplate$$68985acc1e540ac6319fed7d8a03f337$$AndroidAOP();
        return null;
    }
}
