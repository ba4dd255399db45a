/*
 * Redirects an AndroidAOP invocation to `SplitContentSelectionActivity.deleteAllImageAndJson` on
 * the target, ignoring `args`.
 */
package com.galnotra.android.edit.ui.splitPrinting;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class DeleteAllImagesInvoker implements InvokeMethod {
    // Runs the original body of the AOP-woven method
    @Override
    public Object invoke(Object target, Object[] args) {

        // Throws `ClassCastException` if `target` is another type; `invoke` returns null.
        SplitContentSelectionActivity editPictureActivity=(SplitContentSelectionActivity)target;
        editPictureActivity.deleteAllImageAndJson$$9d28e1e84c65284bb58699154f8884a8$$AndroidAOP();
        return null;
    }
}
