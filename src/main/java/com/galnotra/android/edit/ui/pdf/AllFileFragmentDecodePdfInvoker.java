package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Runs AllFileFragment's woven decodePDFFile body with args in order (path, bitmapFolderName); always returns null.
 */
public class AllFileFragmentDecodePdfInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((AllFileFragment) target).decodePDFFile$$90cc14ac0deba666d2c6e5ce9a3816b2$$AndroidAOP((String) args[0], (String) args[1]);
        return null;
    }
}
