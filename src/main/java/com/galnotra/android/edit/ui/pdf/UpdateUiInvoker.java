/*
 * Casts the target to TXTHeaderPageComponent and calls its suffixed, argument-free updateUI
 * method, then returns null.
 */
package com.galnotra.android.edit.ui.pdf;

public class UpdateUiInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {

    @Override
    public Object invoke(Object o, Object[] objects) {
        TXTHeaderPageComponent headerPageComponent = (TXTHeaderPageComponent) o;
        headerPageComponent.updateUI$$47407795ded91e604e9942cc02b3bdeb$$AndroidAOP();
        return null;
    }
}
