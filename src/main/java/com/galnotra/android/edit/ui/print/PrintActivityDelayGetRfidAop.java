/*
 * Bridges InvokeMethod to the suffixed delayGetRFID method of PrintActivity, forwarding one
 * Devices argument.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven delayGetRFID body of PrintActivity.
 */
public class PrintActivityDelayGetRfidAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((PrintActivity)$$bindingObj).delayGetRFID$$541c58ec61010fb950080551785ae1ba$$AndroidAOP((com.talranex.data.devices.Devices)$$paramsObj[0]);
      return null;
    }
}
