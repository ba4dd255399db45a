package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven getPrinterState body of PrintBaseActivity.
 */
public class PrintBaseActivityPrinterStateAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((PrintBaseActivity)$$bindingObj).getPrinterState();
      return null;
    }
}
