package com.galnotra.android.edit.ui.pdf;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import common.ArgumentReader;

/**
 * Runs AllFileFragment's woven updateDecodeProgress body with args in order (progress, count); always returns null.
 */
public class AllFileFragmentUpdateDecodeProgressInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((AllFileFragment) target).updateDecodeProgress$$8f0adc66bc355eca6a9de73f74296800$$AndroidAOP(ArgumentReader.intValue(args[0]), ArgumentReader.intValue(args[1]));
        return null;
    }
}
