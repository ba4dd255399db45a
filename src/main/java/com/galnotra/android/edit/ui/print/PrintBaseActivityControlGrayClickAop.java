/*
 * Bridges InvokeMethod to the suffixed controlGrayClick method of PrintBaseActivity.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven controlGrayClick body of PrintBaseActivity.
 */
public class PrintBaseActivityControlGrayClickAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((PrintBaseActivity)$$bindingObj).controlGrayClick$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP();
      return null;
    }
}
