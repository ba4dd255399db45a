/*
 * Redirects an AndroidAOP invocation to `SplitPrintingSegmentActivity.openPrintPreviewUI` with a
 * list argument.
 */
package com.galnotra.android.edit.ui.splitPrinting;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class OpenPrintPreviewInvoker implements InvokeMethod {
    // Runs the original body of the AOP-woven method
    @Override
    public Object invoke(Object target, Object[] args) {
        SplitPrintingSegmentActivity splitPrintingSegmentActivity =(SplitPrintingSegmentActivity) target;
        // `args[0]` is passed on as a raw `List` without element checks; `invoke` returns null.
        splitPrintingSegmentActivity.openPrintPreviewUI$$b5669b528b054fae8bcb894da2e0cca7$$AndroidAOP((List)args[0]);
        return null;
    }
}
