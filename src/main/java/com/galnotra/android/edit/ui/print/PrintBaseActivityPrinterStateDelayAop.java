/*
 * Bridges InvokeMethod to the suffixed getPrinterStateDelay method of PrintBaseActivity.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven getPrinterStateDelay body of PrintBaseActivity.
 */
public class PrintBaseActivityPrinterStateDelayAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((PrintBaseActivity)$$bindingObj).getPrinterStateDelay$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP();
      return null;
    }
}
