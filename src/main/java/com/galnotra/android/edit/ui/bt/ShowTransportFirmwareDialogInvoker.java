/*
 * Runs the call below on a target that must be a BluetoothBaseActivity; args are ignored and null
 * is always returned.
 */
package com.galnotra.android.edit.ui.bt;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class ShowTransportFirmwareDialogInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((BluetoothBaseActivity)target).showTransportFirmwareDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOP();
    return null;
  }
}
