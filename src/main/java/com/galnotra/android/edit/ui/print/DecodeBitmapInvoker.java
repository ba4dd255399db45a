package com.galnotra.android.edit.ui.print;

import com.talranex.data.interfaces.BitmapSourceProvider;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

// Calls the original body of Print4InchActivity.decodeBitmap behind its AOP aspect.
public class DecodeBitmapInvoker implements InvokeMethod {

    /**
     * args[0] must be a BitmapSourceProvider or the cast throws.
     */
    @Override
    public Object invoke(Object target,Object[] args) {
        ((Print4InchActivity)target).decodeBitmap$$ddac35342ab026024a9e412d03651360$$AndroidAOP((BitmapSourceProvider)args[0]);
        // Always returns null to the aspect chain.
        return null;
    }
}
