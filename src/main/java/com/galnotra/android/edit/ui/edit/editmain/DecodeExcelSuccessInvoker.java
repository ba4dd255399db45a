/*
 * Reads params[0] as an int through ArgumentReader and passes it to
 * decodeSvrExcelSuccess$$b1cf897c54cd09e2815fba1d6e708677$$AndroidAOP on target cast to
 * EditorActivity, then returns null.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class DecodeExcelSuccessInvoker implements InvokeMethod {

    @Override
    public Object invoke(Object target, Object[] params) {
        ((EditorActivity) target).decodeSvrExcelSuccess$$b1cf897c54cd09e2815fba1d6e708677$$AndroidAOP(ArgumentReader.intValue(params[0]));
        return null;
    }
}
