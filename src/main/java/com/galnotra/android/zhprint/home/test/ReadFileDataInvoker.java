/*
 * Join-point adapter set on D90EBluetoothDebug.readFileData's join point: it casts the target and
 * calls the suffixed body that parses and sends the asset, then returns null.
 */
package com.galnotra.android.zhprint.home.test;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

@SuppressWarnings("all")
public class ReadFileDataInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((com.galnotra.android.zhprint.home.test.D90EBluetoothDebug) target).readFileData$$9bf80970b5cfcf9c203ba156c1aa3e56$$AndroidAOP();
        return null;
    }
}
