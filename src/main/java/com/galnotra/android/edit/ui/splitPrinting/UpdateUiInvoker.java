/*
 * Redirects an AndroidAOP invocation to `SplitPrintingEditPictureActivity.updateUI` with one
 * bitmap.
 */
package com.galnotra.android.edit.ui.splitPrinting;

import android.graphics.Bitmap;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class UpdateUiInvoker implements InvokeMethod {
    // Runs the original body of the AOP-woven method
    @Override
    public Object invoke(Object target, Object[] args) {
        SplitPrintingEditPictureActivity editPictureActivity=(SplitPrintingEditPictureActivity)target;
        // `args[0]` must be a `Bitmap` or null, otherwise the cast throws; `invoke` returns null.
        editPictureActivity.updateUI$$d4740cb60deaeca6a0f4c7c0d3180d2b$$AndroidAOP((Bitmap)args[0]);
        return null;
    }
}
