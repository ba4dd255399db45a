package com.galnotra.android.zhprint.app;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class ShowOrHideLoadingDialogInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object _this, Object[] args) {
    ((BaseActivity)_this).showOrHideLoadingDialog(ArgumentReader.booleanValue(args[0]));
    return null;
  }
}
