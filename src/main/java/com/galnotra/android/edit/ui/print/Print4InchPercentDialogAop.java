/*
 * Bridges InvokeMethod to the suffixed showPercentDialog method of Print4InchActivity, which takes
 * one int.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven showPercentDialog body of Print4InchActivity.
 */
public class Print4InchPercentDialogAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((Print4InchActivity)$$bindingObj).showPercentDialog$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOP(common.ArgumentReader.intValue($$paramsObj[0]));
      return null;
    }
}
