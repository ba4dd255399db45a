/*
 * Forwards an AndroidAOP invocation: args[0] is cast to byte[] and args[1] is read as an int, then
 * both go to GrayscalePrintHelper; target is ignored.
 */
package com.galnotra.android.edit.ui.utils;

import common.ArgumentReader;

public class SaveDataInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        GrayscalePrintHelper.saveData$$1ecefe9dac20e13d15a45c751a76da03$$AndroidAOP((byte[]) args[0],ArgumentReader.intValue( args[1]));
        return null;
    }
}
