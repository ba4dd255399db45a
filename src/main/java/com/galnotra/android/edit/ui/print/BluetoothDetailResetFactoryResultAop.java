package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven handleResetFactoryResult body of BluetoothDetailActivity.
 */
public class BluetoothDetailResetFactoryResultAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((BluetoothDetailActivity)$$bindingObj).handleResetFactoryResult();
      return null;
    }
}
