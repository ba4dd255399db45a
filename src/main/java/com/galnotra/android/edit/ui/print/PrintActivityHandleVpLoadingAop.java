package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven handleVPLoading body of PrintActivity.
 */
public class PrintActivityHandleVpLoadingAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((PrintActivity)$$bindingObj).handleVPLoading(common.ArgumentReader.booleanValue($$paramsObj[0]));
      return null;
    }
}
