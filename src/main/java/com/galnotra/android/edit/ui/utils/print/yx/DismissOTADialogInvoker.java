package com.galnotra.android.edit.ui.utils.print.yx;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Runs YXTSPLPrintUtils's woven dismissOTADialog body, ignoring args; always returns null.
 */
public class DismissOTADialogInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((YXTSPLPrintUtils) target).dismissOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOP();
        return null;
    }
}
