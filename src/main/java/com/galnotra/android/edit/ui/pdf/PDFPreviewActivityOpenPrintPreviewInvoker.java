package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import java.util.List;

/**
 * Runs PDFPreviewActivity's woven openPrintPreviewUI body with args in order (imagePathList); always returns null.
 */
public class PDFPreviewActivityOpenPrintPreviewInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((PDFPreviewActivity) target).openPrintPreviewUI$$9ef3700fa35ad53886faf2954fca9395$$AndroidAOP((List) args[0]);
        return null;
    }
}
