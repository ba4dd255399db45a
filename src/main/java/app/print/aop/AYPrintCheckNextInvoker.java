/*
 * Forwards an InvokeMethod call to the checkAndPrintNext method of AYPrintUtils with no arguments,
 * then returns null once that call finishes.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;

/**
 * AY 检查并打印下一张。
 */
public class AYPrintCheckNextInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((AYPrintUtils) target).checkAndPrintNext$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP();
    return null;
  }
}
