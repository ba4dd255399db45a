/*
 * Adapts the AndroidAOP InvokeMethod callback to PictureBottomComponent. It casts the target and
 * args[0] to an Intent, calls openUI$$1f32117f911fdabdb29df7d029a83637$$AndroidAOP, and returns
 * null.
 */
package com.galnotra.android.edit.ui.gallery;

import android.content.Intent;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class PictureBottomOpenUiInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[]args) {
        ((PictureBottomComponent)target).openUI$$1f32117f911fdabdb29df7d029a83637$$AndroidAOP((Intent)args[0]);
        return null;
    }
}
