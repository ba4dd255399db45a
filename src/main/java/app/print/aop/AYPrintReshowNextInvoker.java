/*
 * Casts target to AYPrintUtils and calls reshowPrintDialogNextProgress, discarding args and
 * returning null; other target types throw ClassCastException.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;

public class AYPrintReshowNextInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((AYPrintUtils) target).reshowPrintDialogNextProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP();
    return null;
  }
}
