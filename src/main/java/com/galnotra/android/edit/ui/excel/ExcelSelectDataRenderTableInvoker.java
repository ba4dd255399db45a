/*
 * Forwards an AndroidAOP InvokeMethod call to ExcelSelectDataActivity's suffixed renderTableView,
 * casting args[0] to a raw ArrayList, and always returns null.
 */
package com.galnotra.android.edit.ui.excel;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.ArrayList;

public class ExcelSelectDataRenderTableInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object obj, Object[] args) {
    ((ExcelSelectDataActivity)obj).renderTableView$$e7c2c87fc4f43e0a612032eec3c60c90$$AndroidAOP((ArrayList)args[0]);
    return null;
  }
}
