package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;

public class AYPrintReshowNextInvoker implements InvokeMethod {
  /**
   * Runs the woven body of reshowPrintDialogNextProgress on an AYPrintUtils target; returns null.
   */
  @Override
  public Object invoke(Object target, Object[] args) {
    ((AYPrintUtils) target).reshowPrintDialogNextProgress();
    return null;
  }
}
