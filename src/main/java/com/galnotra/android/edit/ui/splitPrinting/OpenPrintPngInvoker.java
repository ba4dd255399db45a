/*
 * Redirects an AndroidAOP invocation to `PDFFileListActivity.openPrintPng` with a list argument.
 */
package com.galnotra.android.edit.ui.splitPrinting;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class OpenPrintPngInvoker implements InvokeMethod {
    // Runs the original body of the AOP-woven method
    @Override
    public Object invoke(Object target, Object[] args) {
        // `target` must be a `PDFFileListActivity`, otherwise the cast throws; `invoke` returns
        // null.
        PDFFileListActivity fileListActivity =(PDFFileListActivity) target;
        fileListActivity.openPrintPng$$97f240cae0699a3de00fa6e063f73c3a$$AndroidAOP((List)args[0]);
        return null;
    }
}
