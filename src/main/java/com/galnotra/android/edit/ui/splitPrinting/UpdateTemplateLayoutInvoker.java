/*
 * Redirects an AndroidAOP invocation to `SplitContentSelectionActivity.updateTemplateLayoutStatus`
 * with a list argument.
 */
package com.galnotra.android.edit.ui.splitPrinting;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class UpdateTemplateLayoutInvoker implements InvokeMethod {
    // Runs the original body of the AOP-woven method
    @Override
    public Object invoke(Object target, Object[] args) {
        SplitContentSelectionActivity splitContentSelectionActivity = (SplitContentSelectionActivity) target;
        // `args[0]` is passed on as a raw `List` without element checks; `invoke` returns null.
        splitContentSelectionActivity.updateTemplateLayoutStatus$$aad74f02090db511ec186944e5c92e14$$AndroidAOP((List)args[0]);
        return null;
    }
}
