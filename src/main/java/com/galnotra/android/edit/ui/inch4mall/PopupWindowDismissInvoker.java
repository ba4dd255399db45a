/*
 * An AndroidAOP InvokeMethod: it casts target to Print4InchComponent, calls its suffixed
 * popupWindowDismiss method, ignores args and returns null.
 */
package com.galnotra.android.edit.ui.inch4mall;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class PopupWindowDismissInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((Print4InchComponent) target).popupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP();
        return null;
    }
}
