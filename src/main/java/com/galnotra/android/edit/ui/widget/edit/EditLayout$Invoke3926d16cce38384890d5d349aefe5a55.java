/*
 * Lets the AOP join point call EditLayout: invoke casts the target, reads args[0] as an int with
 * ArgumentReader, passes it to setScaleNormal$$add5f8b8574d867b87524e719f28ce01$$AndroidAOP, and
 * returns null because that method is void.
 */
package com.galnotra.android.edit.ui.widget.edit;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class EditLayout$Invoke3926d16cce38384890d5d349aefe5a55 implements InvokeMethod {

    @Override
    public Object invoke(Object target, Object[] args) {
        EditLayout t = (EditLayout) target;
        t.setScaleNormal$$add5f8b8574d867b87524e719f28ce01$$AndroidAOP(ArgumentReader.intValue(args[0]));
        return null;
    }
}
