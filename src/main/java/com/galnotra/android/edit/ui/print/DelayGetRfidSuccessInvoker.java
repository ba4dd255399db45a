package com.galnotra.android.edit.ui.print;

import com.talranex.data.devices.Devices;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

// Calls the original body of Print4InchActivity.delayGetRFIDSuccess behind its AOP aspect.
public class DelayGetRfidSuccessInvoker implements InvokeMethod {

    /**
     * args[0] must be a Devices instance or the cast throws.
     */
    @Override
    public Object invoke(Object target,Object[] args) {
        ((Print4InchActivity)target).delayGetRFIDSuccess$$cae60ba15337203c72be2f8901119343$$AndroidAOP((Devices)args[0]);
        // The wrapped method's result is discarded; callers always receive null.
        return null;
    }
}
