/*
 * Adapter that the AOP join point calls to run OTAProgressDialog's real progress body. It unboxes
 * args[0] to int and returns null for the void method.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import common.ArgumentReader;

public class OTAProgressDialog$Invoke10f961916f0fe29bda90d546a39d6919 implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod{
    @Override
    public Object invoke(Object aopObject, Object[] args) {
        ((com.galnotra.android.edit.ui.widget.dialog.OTAProgressDialog)aopObject).setProgress$$7b871499999ead548f5468758275ba9f$$AndroidAOP(ArgumentReader.intValue(args[0]));
        return null;
    }
}
