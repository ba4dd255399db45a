/*
 * Casts the target to DebugPrintMainActivity and runs its readFileByte $$AndroidAOP method; args
 * go unused and the result is always null.
 */
package com.galnotra.android.zhprint.home.test;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class ReadFileByteInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((DebugPrintMainActivity) target).readFileByte$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOP();
        return null;
    }
}
