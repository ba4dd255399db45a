package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.u3007ou30070Ou30070O;

/**
 * Invokes the woven dismissDialog body of BluetoothDetailActivity.
 */
public class BluetoothDetailDismissDialogAop implements u3007ou30070Ou30070O {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((BluetoothDetailActivity)$$bindingObj).dismissDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP();
      return null;
    }
}
