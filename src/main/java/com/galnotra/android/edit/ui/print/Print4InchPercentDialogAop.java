package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven showPercentDialog body of Print4InchActivity.
 */
public class Print4InchPercentDialogAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((Print4InchActivity)$$bindingObj).showPercentDialog(common.ArgumentReader.intValue($$paramsObj[0]));
      return null;
    }
}
