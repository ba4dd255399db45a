/*
 * Redirects an AndroidAOP invocation to `SplitContentSelectionActivity.deleteTemplateImageAndJson`
 * for one template.
 */
package com.galnotra.android.edit.ui.splitPrinting;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.bean.Template;

public class DeleteTemplateImageInvoker implements InvokeMethod {
    // Runs the original body of the AOP-woven method
    @Override
    public Object invoke(Object target, Object[] args) {

        SplitContentSelectionActivity editPictureActivity=(SplitContentSelectionActivity)target;
        // `args` must hold at least one element, and `args[0]` must be a `Template` or null;
        // `invoke` returns null.
        editPictureActivity.deleteTemplateImageAndJson$$8d9ac2c143595352b32a5fe12cb9c91e$$AndroidAOP((Template)args[0]);

        return null;
    }
}
