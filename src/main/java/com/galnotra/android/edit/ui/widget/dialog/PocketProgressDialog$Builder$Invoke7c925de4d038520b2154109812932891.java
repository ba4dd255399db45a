/*
 * Adapter that the AOP join point calls to run the Builder's real updateProgress body. It unboxes
 * args[0] as successByte and args[1] as countByte, and returns null.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import common.ArgumentReader;

public class PocketProgressDialog$Builder$Invoke7c925de4d038520b2154109812932891 implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod{
    @Override
    public Object invoke(Object aopObject, Object[] args) {
        ((com.galnotra.android.edit.ui.widget.dialog.PocketProgressDialog.Builder)aopObject).updateProgress$$af67d384073b505de6b910d400ccbcda$$AndroidAOP(ArgumentReader.intValue(args[0]),ArgumentReader.intValue(args[1]));
        return null;
    }
}
