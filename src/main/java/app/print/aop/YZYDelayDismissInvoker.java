/*
 * Casts target to YZYDocumentPrintUtils and runs its delayDismiss method; args is never read, so
 * it may be empty or null.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.YZYDocumentPrintUtils;

/**
 * YZY 延迟关闭弹窗。
 */
public class YZYDelayDismissInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((YZYDocumentPrintUtils) target).delayDismiss$$e3015e27c77e2cdfdff77ebcc503d4b7$$AndroidAOP();
    return null;
  }
}
