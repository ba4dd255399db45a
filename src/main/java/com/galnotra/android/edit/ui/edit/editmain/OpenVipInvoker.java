/*
 * Implements AndroidAOP's InvokeMethod: invoke casts the target to EditorActivity, calls its
 * suffixed gotoOpenVip method, ignores args and returns null.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class OpenVipInvoker implements InvokeMethod {
  @Override
  public java.lang.Object invoke(java.lang.Object $this, java.lang.Object[] args) {
    ((com.galnotra.android.edit.ui.edit.editmain.EditorActivity)$this).gotoOpenVip$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP();
    return null;
  }
}
