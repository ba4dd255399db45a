/*
 * Runs the call below on a target that must be a BluetoothSPPFragment; args are ignored and null
 * is always returned.
 */
package com.galnotra.android.edit.ui.bt;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class InitBatteryIfConnectedSppInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((BluetoothSPPFragment)target).initBatteryIfConnected$$1424234f13d9c7a200a101ff9012a51f$$AndroidAOP();
    return null;
  }
}
