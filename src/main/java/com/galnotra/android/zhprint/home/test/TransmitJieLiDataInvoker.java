/*
 * Casts the target to D90EBluetoothDebug and runs its transmitJieLiData $$AndroidAOP method with
 * args[0] cast to byte[], then returns null.
 */
package com.galnotra.android.zhprint.home.test;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class TransmitJieLiDataInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((D90EBluetoothDebug) target).transmitJieLiData$$bb3ec83af1f66202ba70211cc0b4b029$$AndroidAOP ( (byte[]) args[0]);
        return null;
    }
}
