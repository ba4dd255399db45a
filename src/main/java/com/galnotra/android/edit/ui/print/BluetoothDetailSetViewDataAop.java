package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.u3007ou30070Ou30070O;

/**
 * Invokes the woven setViewData body of BluetoothDetailActivity.
 */
public class BluetoothDetailSetViewDataAop implements u3007ou30070Ou30070O {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((BluetoothDetailActivity)$$bindingObj).setViewData$$bfd0f8909618f737cdc43e586e993b4d$$AndroidAOP((com.talranex.data.devices.info.AYDevicesInfo)$$paramsObj[0]);
      return null;
    }
}
