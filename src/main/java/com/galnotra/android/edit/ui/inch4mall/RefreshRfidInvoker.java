/*
 * An AndroidAOP InvokeMethod: it casts target to Print4InchComponent and args[0] to PaperInfo,
 * then calls the suffixed refreshRFID method. It always returns null.
 */
package com.galnotra.android.edit.ui.inch4mall;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;

public class RefreshRfidInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((Print4InchComponent) target).refreshRFID$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOP((PaperInfo) args[0]);
        return null;
    }
}
