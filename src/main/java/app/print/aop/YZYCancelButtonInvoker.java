/*
 * Casts target to YZYDocumentPrintUtils and calls controlCancelButton with no arguments; args is
 * ignored and null is always returned.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.YZYDocumentPrintUtils;

public class YZYCancelButtonInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((YZYDocumentPrintUtils) target).controlCancelButton$$e3015e27c77e2cdfdff77ebcc503d4b7$$AndroidAOP();
    return null;
  }
}
