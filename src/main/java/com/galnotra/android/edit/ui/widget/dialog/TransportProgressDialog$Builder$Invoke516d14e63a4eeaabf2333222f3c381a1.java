package com.galnotra.android.edit.ui.widget.dialog;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import common.ArgumentReader;

/**
 * Runs TransportProgressDialog.Builder's woven updateProgress body with args in order (successByte, countByte); always returns null.
 */
public class TransportProgressDialog$Builder$Invoke516d14e63a4eeaabf2333222f3c381a1 implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((TransportProgressDialog.Builder) target).updateProgress$$4a8fd247ff7151cc855c54acd49f8e4c$$AndroidAOP(ArgumentReader.intValue(args[0]), ArgumentReader.intValue(args[1]));
        return null;
    }
}
