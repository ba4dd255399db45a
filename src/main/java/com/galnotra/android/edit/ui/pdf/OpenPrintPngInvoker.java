/*
 * Join point invoker that casts the first argument to a raw List and runs AllFileFragment's woven
 * openPrintPng body with it. It returns null.
 */
package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class OpenPrintPngInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] objects) {
        ((AllFileFragment)target).openPrintPng$$d276b39f03565a1d35ca20704cf1f96e$$AndroidAOP((List) objects[0]);
        return null;
    }
}
