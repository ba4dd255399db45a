package com.galnotra.android.edit.ui.utils.print.yx;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Runs YXTSPLPrintUtils's woven showOTADialog body, ignoring args; always returns null.
 */
public class ShowOTADialogInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((YXTSPLPrintUtils) target).showOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOP();
        return null;
    }
}
