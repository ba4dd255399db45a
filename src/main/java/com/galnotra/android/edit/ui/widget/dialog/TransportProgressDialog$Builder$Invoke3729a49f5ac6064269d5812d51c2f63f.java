package com.galnotra.android.edit.ui.widget.dialog;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Runs TransportProgressDialog.Builder's woven sendFirmwareEntity body, ignoring args; always returns null.
 */
public class TransportProgressDialog$Builder$Invoke3729a49f5ac6064269d5812d51c2f63f implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((TransportProgressDialog.Builder) target).sendFirmwareEntity$$7ce49d0d40de8c69fe6ed76b9b15573b$$AndroidAOP();
        return null;
    }
}
