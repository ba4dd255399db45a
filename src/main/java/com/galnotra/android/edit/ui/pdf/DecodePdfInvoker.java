/*
 * Casts the target to PDFFileFragment, reads args[0] and args[1] through
 * ArgumentReader.stringValue, passes both to
 * decodePDFFile$$0ac65b0da63c652aa010878946c1a0d5$$AndroidAOP and always returns null.
 */
package com.galnotra.android.edit.ui.pdf;

import common.ArgumentReader;

public class DecodePdfInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((PDFFileFragment) target).decodePDFFile$$0ac65b0da63c652aa010878946c1a0d5$$AndroidAOP(ArgumentReader.stringValue(args[0]), ArgumentReader.stringValue(args[1]));
        return null;
    }
}
