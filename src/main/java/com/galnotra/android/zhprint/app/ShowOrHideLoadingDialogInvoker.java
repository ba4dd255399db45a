/*
 * Adapts the AOP library's InvokeMethod call: casts target to BaseActivity, reads args[0] as a
 * boolean, calls the suffixed showOrHideLoadingDialog method and returns null.
 */
package com.galnotra.android.zhprint.app;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class ShowOrHideLoadingDialogInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((BaseActivity)target).showOrHideLoadingDialog$$cb38296152c40ea81038a59441502486$$AndroidAOP(ArgumentReader.booleanValue(args[0]));
    return null;
  }
}
