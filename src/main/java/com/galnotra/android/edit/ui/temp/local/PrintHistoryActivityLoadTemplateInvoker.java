package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Calls the renamed loadLocalTemplate of PrintHistoryActivity; args is ignored.
 */
public class PrintHistoryActivityLoadTemplateInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((PrintHistoryActivity)t).loadLocalTemplate();
        return null;
    }
}
