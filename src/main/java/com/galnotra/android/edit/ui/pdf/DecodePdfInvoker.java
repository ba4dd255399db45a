package com.galnotra.android.edit.ui.pdf;

import common.ArgumentReader;

public class DecodePdfInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((PDFFileFragment) target).decodePDFFile(ArgumentReader.stringValue(args[0]), ArgumentReader.stringValue(args[1]));
        return null;
    }
}
