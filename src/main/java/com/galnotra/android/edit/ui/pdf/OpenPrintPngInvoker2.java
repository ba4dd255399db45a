/*
 * Casts the target to PDFFileFragment, passes the first argument as a List to the suffixed
 * openPrintPng method, and returns null.
 */
package com.galnotra.android.edit.ui.pdf;

import java.util.List;

public class OpenPrintPngInvoker2 implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {

    @Override
    public Object invoke(Object o, Object[] objects) {
        PDFFileFragment pdfFileFragment = (PDFFileFragment) o;
        List list = (List) objects[0];
        pdfFileFragment.openPrintPng$$59b244d56b06df59a968ac31594cad34$$AndroidAOP(list);
        return null;
    }
}
