package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.u3007ou30070Ou30070O;

/**
 * Invokes the woven handleResetFactoryResult body of BluetoothDetailActivity.
 */
public class BluetoothDetailResetFactoryResultAop implements u3007ou30070Ou30070O {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((BluetoothDetailActivity)$$bindingObj).handleResetFactoryResult$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP();
      return null;
    }
}
