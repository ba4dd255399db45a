/*
 * Forwards an AndroidAOP InvokeMethod call to ExcelDataPreviewActivity's suffixed showError
 * method, ignoring args and always returning null.
 */
package com.galnotra.android.edit.ui.excel;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class ExcelDataPreviewShowErrorInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object obj, Object[] args) {
    ((ExcelDataPreviewActivity)obj).showError$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOP();
    return null;
  }
}
