/*
 * Forwards an InvokeMethod call by casting target to EditorActivity, ignoring params, calling
 * doPrintEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP and returning null.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class DoPrintEventInvoker implements InvokeMethod {

    @Override
    public Object invoke(Object target, Object[] params) {
        ((EditorActivity) target).doPrintEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP();
        return null;
    }
}
