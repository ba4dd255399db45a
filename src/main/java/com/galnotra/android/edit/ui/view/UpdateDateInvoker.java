package com.galnotra.android.edit.ui.view;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Runs TemplateHistoryView's woven updateDate body, ignoring args; always returns null.
 */
public class UpdateDateInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((TemplateHistoryView) target).updateDate$$bbbb91844b455bb8d3afba6c1b31eb80$$AndroidAOP();
        return null;
    }
}
