/*
 * Unpacks three arguments and passes them to showPrintDialogError on AYPrintUtils: args[0] is read
 * as an int, and args[1] and args[2] as strings, so args needs at least three entries.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;
import common.ArgumentReader;

public class AYPrintErrorDialogInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((AYPrintUtils) target).showPrintDialogError$$e552a915d2d57b50aa7a0f09faefaf24$$AndroidAOP(ArgumentReader.intValue(args[0]),
        ArgumentReader.stringValue(args[1]),
        ArgumentReader.stringValue(args[2]));
    return null;
  }
}
