/*
 * Adapts the AOP library's InvokeMethod call: casts target to BaseActivity, reads args[0] as a
 * string, calls the suffixed updateMessageDialog method and returns null.
 */
package com.galnotra.android.zhprint.app;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class UpdateMessageDialogInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((BaseActivity)target).updateMessageDialog$$b7b34db813025e2769def658df6e6596$$AndroidAOP(ArgumentReader.stringValue(args[0]));
    return null;
  }
}
