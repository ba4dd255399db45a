/*
 * Forwards an InvokeMethod call to the checkAndPrintNext method of SanZangPocketPrintUtils with no
 * arguments; the result is always null.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.SanZangPocketPrintUtils;

public class SanZangCheckNextInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((SanZangPocketPrintUtils) target).checkAndPrintNext$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP();
    return null;
  }
}
