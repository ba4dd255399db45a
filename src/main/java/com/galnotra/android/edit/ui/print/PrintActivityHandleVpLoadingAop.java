/*
 * Bridges InvokeMethod to the suffixed handleVPLoading method of PrintActivity, which takes one
 * boolean.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven handleVPLoading body of PrintActivity.
 */
public class PrintActivityHandleVpLoadingAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((PrintActivity)$$bindingObj).handleVPLoading$$d5370c522df100c51068df6b1f52dcd2$$AndroidAOP(common.ArgumentReader.booleanValue($$paramsObj[0]));
      return null;
    }
}
