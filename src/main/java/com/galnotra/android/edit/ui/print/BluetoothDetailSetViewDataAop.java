/*
 * Bridges InvokeMethod to the suffixed setViewData method of BluetoothDetailActivity, passing
 * along one device-info argument.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven setViewData body of BluetoothDetailActivity.
 */
public class BluetoothDetailSetViewDataAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((BluetoothDetailActivity)$$bindingObj).setViewData$$bfd0f8909618f737cdc43e586e993b4d$$AndroidAOP((com.talranex.data.devices.info.AYDevicesInfo)$$paramsObj[0]);
      return null;
    }
}
