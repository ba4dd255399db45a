/*
 * Join point invoker that reads arguments 0 and 1 as ints through ArgumentReader. It passes them
 * in that order to PDFFileFragment's woven updateDecodeProgress body and returns null.
 */
package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class UpdateDecodeProgressInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] objects) {
        ((PDFFileFragment)target).updateDecodeProgress$$9a646a320b45d6324755d23a93d47933$$AndroidAOP(ArgumentReader.intValue(objects[0]), ArgumentReader.intValue(objects[1]));
        return null;
    }
}
