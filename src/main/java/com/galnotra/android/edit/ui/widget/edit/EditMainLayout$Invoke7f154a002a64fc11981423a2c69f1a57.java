/*
 * Lets the AOP join point call EditMainLayout: invoke casts the target, calls
 * setMirror$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOP with no arguments, and returns null.
 */
package com.galnotra.android.edit.ui.widget.edit;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class EditMainLayout$Invoke7f154a002a64fc11981423a2c69f1a57 implements InvokeMethod {

    @Override
    public Object invoke(Object target, Object[] args) {
        EditMainLayout t = (EditMainLayout) target;
        t.setMirror$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOP();
        return null;
    }
}
