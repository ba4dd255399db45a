/*
 * Unpacks params by position as String, boolean, String and int array through ArgumentReader and
 * passes them to decodeSvrExcel$$31a4c247026b92ef19a41d497cea9f23$$AndroidAOP on target cast to
 * EditorActivity, returning null; params needs at least four entries.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class DecodeExcelInvoker implements InvokeMethod {

    @Override
    public Object invoke(Object target, Object[] params) {
        ((EditorActivity) target).decodeSvrExcel$$31a4c247026b92ef19a41d497cea9f23$$AndroidAOP(ArgumentReader.stringValue(params[0]), ArgumentReader.booleanValue(params[1]), ArgumentReader.stringValue(params[2]), (int[]) params[3]);
        return null;
    }
}
