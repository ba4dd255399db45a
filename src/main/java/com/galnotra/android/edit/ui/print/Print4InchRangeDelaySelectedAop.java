/*
 * Bridges InvokeMethod to the suffixed delaySelected method of Print4InchRangeActivity.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven delaySelected body of Print4InchRangeActivity.
 */
public class Print4InchRangeDelaySelectedAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((Print4InchRangeActivity)$$bindingObj).delaySelected$$29b4b526b6c1168c426bb30431874538$$AndroidAOP();
      return null;
    }
}
