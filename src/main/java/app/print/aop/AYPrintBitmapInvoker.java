/*
 * Implements InvokeMethod by casting target to AYPrintUtils and calling its printSingleBitmap
 * method; args are ignored and null is always returned.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;

/**
 * AY 单张位图打印。
 */
public class AYPrintBitmapInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((AYPrintUtils) target).printSingleBitmap$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP();
    return null;
  }
}
