/*
 * Implements InvokeMethod by casting the target to OnLineTempActivity, calling its parameterless
 * method, ignoring params and always returning null.
 */
package com.galnotra.android.edit.ui.temp.online;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class PrinterInfoInvoker implements InvokeMethod {

  @Override
  public Object invoke(Object target, Object[] params) {
    ((OnLineTempActivity) target).getPrinterInfo$$3c74a33b8f0ce403f255fd906ae7236c$$AndroidAOP();
    return null;
  }

}
