package com.galnotra.android.edit.ui.utils.print.yx;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import common.ArgumentReader;

/**
 * Runs YXTSPLPrintUtils's woven showProgress body with args in order (currentProgress, callBack); always returns null.
 */
public class ShowProgressInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((YXTSPLPrintUtils) target).showProgress$$bad76801667e4cddc8c202b178a5bf44$$AndroidAOP(ArgumentReader.intValue(args[0]), (YXTSPLPrintUtils.UpgradeListener) args[1]);
        return null;
    }
}
