/*
 * Casts target to SanZangPocketPrintUtils and calls its cancelScheduled method, ignoring args and
 * always returning null to the caller.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.SanZangPocketPrintUtils;

public class SanZangCancelScheduledInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((SanZangPocketPrintUtils) target).cancelScheduled$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP();
    return null;
  }
}
