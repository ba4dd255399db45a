/*
 * Bridges the InvokeMethod interface to the suffixed dismissDialog method of
 * BluetoothDetailActivity.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven dismissDialog body of BluetoothDetailActivity.
 */
public class BluetoothDetailDismissDialogAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((BluetoothDetailActivity)$$bindingObj).dismissDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP();
      return null;
    }
}
