/*
 * Casts the target to PrintHistoryActivity and args[0] to a raw List, then passes that list to the
 * AndroidAOP-suffixed updateTemplateLayoutStatus method, returning null.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class PrintHistoryActivityUpdateLayoutStatusInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((PrintHistoryActivity)t).updateTemplateLayoutStatus$$00726ac2b75e0dd81932edfea3313120$$AndroidAOP((List) args[0]);
        return null;
    }
}
