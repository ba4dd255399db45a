/*
 * Casts target to SanZangPocketPrintUtils and runs printSingleBitmap; args are not read, and a
 * target of another type throws ClassCastException.
 */
package app.print.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.SanZangPocketPrintUtils;

/**
 * SanZang 单张位图打印。
 */
public class SanZangPrintBitmapInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((SanZangPocketPrintUtils) target).printSingleBitmap$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP();
    return null;
  }
}
