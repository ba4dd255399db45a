package com.galnotra.android.zhprint.home.test;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes readFileByte on the DebugPrintMainActivity source; no arguments are read.
 */
public class ReadFileByteInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object source, Object[] args) {
        ((DebugPrintMainActivity) source).readFileByte$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOP();
        return null;
    }
}
