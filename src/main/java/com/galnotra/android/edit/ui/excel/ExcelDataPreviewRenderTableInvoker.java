/*
 * Forwards an AndroidAOP InvokeMethod call to ExcelDataPreviewActivity's suffixed renderTableView,
 * casting args[0] to a raw ArrayList, and always returns null.
 */
package com.galnotra.android.edit.ui.excel;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.ArrayList;

public class ExcelDataPreviewRenderTableInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object obj, Object[] args) {
    ((ExcelDataPreviewActivity)obj).renderTableView$$20f05ed57780e0d7dac6f89f82759f66$$AndroidAOP((ArrayList)args[0]);
    return null;
  }
}
