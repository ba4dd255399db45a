/*
 * Runs the call below on a BluetoothBaseActivity target, passing args[0] cast to File, so args
 * must hold a File first; null is always returned.
 */
package com.galnotra.android.edit.ui.bt;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.io.File;

public class SendNormalFirmwareStep1Invoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((BluetoothBaseActivity)target).sendNormalFirmwareStep1$$0b3828d3f3ee664bd91b47110675b483$$AndroidAOP((File)args[0]);
    return null;
  }
}
