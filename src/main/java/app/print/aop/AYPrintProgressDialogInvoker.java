/*
 * Passes args[0] read as an int and args[1] read as a boolean to showPrintDialogProgress on
 * AYPrintUtils, so args must hold at least two entries.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;
import common.ArgumentReader;

public class AYPrintProgressDialogInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((AYPrintUtils) target).showPrintDialogProgress$$6892d2b16bfd6a0ad74f220487a65a24$$AndroidAOP(ArgumentReader.intValue(args[0]),
        ArgumentReader.booleanValue(args[1]));
    return null;
  }
}
