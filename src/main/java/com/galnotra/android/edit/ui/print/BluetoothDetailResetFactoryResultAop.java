/*
 * Bridges InvokeMethod to the suffixed handleResetFactoryResult method of BluetoothDetailActivity,
 * taking no arguments.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven handleResetFactoryResult body of BluetoothDetailActivity.
 */
public class BluetoothDetailResetFactoryResultAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((BluetoothDetailActivity)$$bindingObj).handleResetFactoryResult$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP();
      return null;
    }
}
