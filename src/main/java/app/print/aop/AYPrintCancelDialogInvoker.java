/*
 * Casts target to AYPrintUtils and runs its showCancelDialog method, ignoring args; a target of
 * another type throws ClassCastException.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;

public class AYPrintCancelDialogInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((AYPrintUtils) target).showCancelDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP();
    return null;
  }
}
