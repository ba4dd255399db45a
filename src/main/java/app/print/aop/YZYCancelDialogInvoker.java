/*
 * Forwards an InvokeMethod call to the showCancelDialog method of YZYDocumentPrintUtils, reading
 * nothing from args and always returning null.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.YZYDocumentPrintUtils;

public class YZYCancelDialogInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((YZYDocumentPrintUtils) target).showCancelDialog$$e3015e27c77e2cdfdff77ebcc503d4b7$$AndroidAOP();
    return null;
  }
}
