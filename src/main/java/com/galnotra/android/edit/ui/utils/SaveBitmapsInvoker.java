/*
 * Adapts an AndroidAOP InvokeMethod call to GalleryHelper's bitmap-list save: args must be a
 * BaseActivity then a List, and the result is always null.
 */
package com.galnotra.android.edit.ui.utils;

import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.List;

public class SaveBitmapsInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {

    @Override
    public Object invoke(Object $this_proxy, Object[] args) {
        GalleryHelper.saveBitmapsToLocal$$4eaaff8a8a0202bb8945988f4b2a80de$$AndroidAOP(
            (BaseActivity) args[0],(List) args[1]
        );
        return null;
    }
}
