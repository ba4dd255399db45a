package com.galnotra.android.zhprint.app;

import com.flyjingfish.android_aop_annotation.utils.u3007ou30070Ou30070O;

import convert.ValueConverter;

/**
 * Bridges an AOP call back to BaseActivity; the first argument is converted to a String before
 * being passed on.
 */
public class UpdateMessageDialogInvoker implements u3007ou30070Ou30070O {
  @Override
  public Object invoke(Object _this, Object[] args) {
    ((BaseActivity)_this).updateMessageDialog$$b7b34db813025e2769def658df6e6596$$AndroidAOP(ValueConverter.stringValue(args[0]));
    return null;
  }
}
