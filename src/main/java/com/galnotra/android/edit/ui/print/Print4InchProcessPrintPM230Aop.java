/*
 * Bridges InvokeMethod to the suffixed processPrintPM230 method of Print4InchActivity, with no
 * arguments.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven processPrintPM230 body of Print4InchActivity.
 */
public class Print4InchProcessPrintPM230Aop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((Print4InchActivity)$$bindingObj).processPrintPM230$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP();
      return null;
    }
}
