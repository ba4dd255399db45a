package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

// Calls the original body of BluetoothDetailActivity.showDialog behind its AOP aspect.
public class BluetoothDetailShowDialogInvoker implements InvokeMethod {

    /**
     * Takes no arguments, so args is ignored.
     */
    @Override
    public Object invoke(Object target,Object[] args) {
        ((BluetoothDetailActivity)target).showDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP();
        // Always returns null to the aspect chain.
        return null;
    }
}
