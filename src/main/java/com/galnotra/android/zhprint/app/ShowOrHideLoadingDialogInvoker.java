package com.galnotra.android.zhprint.app;

import com.flyjingfish.android_aop_annotation.utils.u3007ou30070Ou30070O;

import convert.ValueConverter;

public class ShowOrHideLoadingDialogInvoker implements u3007ou30070Ou30070O {
  @Override
  public Object invoke(Object _this, Object[] args) {
    ((BaseActivity)_this).showOrHideLoadingDialog$$cb38296152c40ea81038a59441502486$$AndroidAOP(ValueConverter.booleanValue(args[0]));
    return null;
  }
}
