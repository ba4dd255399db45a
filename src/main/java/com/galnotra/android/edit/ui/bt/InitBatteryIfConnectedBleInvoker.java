/*
 * Runs the call below on a target that must be a BluetoothBLEFragment; args are ignored and null
 * is always returned.
 */
package com.galnotra.android.edit.ui.bt;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class InitBatteryIfConnectedBleInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((BluetoothBLEFragment)target).initBatteryIfConnected$$55b7d3ef8cf872a3581f6a27b5d91190$$AndroidAOP();
    return null;
  }
}
