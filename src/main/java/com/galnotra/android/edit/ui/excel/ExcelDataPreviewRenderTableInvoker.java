package com.galnotra.android.edit.ui.excel;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.ArrayList;

/**
 * Forwards an intercepted call to renderTableView on ExcelDataPreviewActivity.
 */
public class ExcelDataPreviewRenderTableInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object obj, Object[] args) {
    ((ExcelDataPreviewActivity)obj).renderTableView((ArrayList)args[0]);
    return null;
  }
}
