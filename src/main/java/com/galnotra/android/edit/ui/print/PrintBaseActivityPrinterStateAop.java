package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.u3007ou30070Ou30070O;

/**
 * Invokes the woven getPrinterState body of PrintBaseActivity.
 */
public class PrintBaseActivityPrinterStateAop implements u3007ou30070Ou30070O {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((PrintBaseActivity)$$bindingObj).getPrinterState$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP();
      return null;
    }
}
