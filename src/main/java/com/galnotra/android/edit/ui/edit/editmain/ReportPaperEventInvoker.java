/*
 * Implements AndroidAOP's InvokeMethod for a static method: $this is ignored, args[0] is cast to
 * PaperInfo and passed to EditorActivity's suffixed reportPaperEvent, and null is returned.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class ReportPaperEventInvoker implements InvokeMethod {
  @Override
  public java.lang.Object invoke(java.lang.Object $this, java.lang.Object[] args) {
    com.galnotra.android.edit.ui.edit.editmain.EditorActivity.reportPaperEvent$$66215d47a22fc4d857afb09ea7318040$$AndroidAOP((com.galnotra.android.edit.ui.bean.paper.PaperInfo)args[0]);
    return null;
  }
}
