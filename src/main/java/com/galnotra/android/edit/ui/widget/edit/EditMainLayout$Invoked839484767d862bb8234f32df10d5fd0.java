/*
 * Lets the AOP join point call EditMainLayout: invoke casts the target, calls
 * setRotate$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOP with no arguments, and returns null.
 */
package com.galnotra.android.edit.ui.widget.edit;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class EditMainLayout$Invoked839484767d862bb8234f32df10d5fd0 implements InvokeMethod {

    @Override
    public Object invoke(Object target, Object[] args) {
        EditMainLayout t = (EditMainLayout) target;
        t.setRotate$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOP();
        return null;
    }
}
