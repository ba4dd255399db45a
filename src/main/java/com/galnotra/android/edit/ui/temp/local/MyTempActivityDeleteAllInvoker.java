package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Calls the renamed deleteAllImageAndJson of MyTempActivity; args is ignored.
 */
public class MyTempActivityDeleteAllInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((MyTempActivity)t).deleteAllImageAndJson();
        return null;
    }
}
