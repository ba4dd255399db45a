/*
 * Forwards an AndroidAOP InvokeMethod call to ExcelSelectDataActivity's suffixed initTable method,
 * ignoring args and always returning null.
 */
package com.galnotra.android.edit.ui.excel;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class ExcelSelectDataInitTableInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object obj, Object[] args) {
    ((ExcelSelectDataActivity)obj).initTable$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOP();
    return null;
  }
}
