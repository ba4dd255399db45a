/*
 * Bridges InvokeMethod to the suffixed onClickPrint method of PrintActivity.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven onClickPrint body of PrintActivity.
 */
public class PrintActivityClickPrintAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((PrintActivity)$$bindingObj).onClickPrint$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOP();
      return null;
    }
}
