package com.galnotra.android.edit.ui.excel;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Forwards the initTable call to ExcelSelectDataActivity and always returns null.
 */
public class ExcelSelectDataInitTableInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object obj, Object[] args) {
    ((ExcelSelectDataActivity)obj).initTable();
    return null;
  }
}
