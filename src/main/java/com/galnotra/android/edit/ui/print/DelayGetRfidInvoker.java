package com.galnotra.android.edit.ui.print;

import com.talranex.data.devices.Devices;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

// Calls the original body of Print4InchActivity.delayGetRFID behind its AOP aspect.
public class DelayGetRfidInvoker implements InvokeMethod {

    /**
     * args[0] must be a Devices instance or the cast throws.
     */
    @Override
    public Object invoke(Object target,Object[] args) {
        ((Print4InchActivity)target).delayGetRFID$$cae60ba15337203c72be2f8901119343$$AndroidAOP((Devices)args[0]);
        // Always returns null to the aspect chain.
        return null;
    }
}
