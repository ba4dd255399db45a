package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven controlGrayClick body of PrintBaseActivity.
 */
public class PrintBaseActivityControlGrayClickAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((PrintBaseActivity)$$bindingObj).controlGrayClick();
      return null;
    }
}
