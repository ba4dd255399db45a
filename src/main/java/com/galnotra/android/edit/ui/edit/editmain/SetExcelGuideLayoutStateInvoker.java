/*
 * Implements AndroidAOP's InvokeMethod: invoke converts args[0] to a boolean and args[1] to an int
 * through ArgumentReader, then calls the suffixed setExcelGuideLayoutState on the EditorActivity
 * target and returns null.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class SetExcelGuideLayoutStateInvoker implements InvokeMethod {
  @Override
  public java.lang.Object invoke(java.lang.Object $this, java.lang.Object[] args) {
    ((com.galnotra.android.edit.ui.edit.editmain.EditorActivity)$this).setExcelGuideLayoutState$$3c3403e09a4bfa6c4b222bd5cebe5ff9$$AndroidAOP(ArgumentReader.booleanValue(args[0]),ArgumentReader.intValue(args[1]));
    return null;
  }
}
