package com.galnotra.android.edit.ui.bt;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Forwards the intercepted call to the woven success dialog method. The args are ignored.
 */
public class ShowFirmwareSuccessDialogInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((BluetoothBaseActivity)target).showFirmwareSuccessDialog();
    return null;
  }
}
