/*
 * Forwards an InvokeMethod call to the scheduledQueryWrite method of SanZangPocketPrintUtils,
 * passing none of args along and returning null once that call finishes.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.SanZangPocketPrintUtils;

/**
 * SanZang 定时查询写入。
 */
public class SanZangScheduledQueryInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((SanZangPocketPrintUtils) target).scheduledQueryWrite$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP();
    return null;
  }
}
