package com.galnotra.android.edit.ui.widget;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.bean.Template;

/**
 * Runs TemplateBottomSheetDialogFragment's woven deleteTemplateImageAndJson body with args in order (template); always returns null.
 */
public class DeleteTemplateImageAndJsonInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((TemplateBottomSheetDialogFragment) target).deleteTemplateImageAndJson$$4dd94647c0b0e440c3586ea4be54adea$$AndroidAOP((Template) args[0]);
        return null;
    }
}
