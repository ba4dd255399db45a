package com.galnotra.android.edit.ui.picture;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Join point target that runs the real gotoCollectionPage body of SelectPictureActivity; arguments
 * are ignored.
 */
public class GotoCollectionPageInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] objects) {
        SelectPictureActivity obj = (SelectPictureActivity) o;
        obj.gotoCollectionPage();
        return null;
    }
}
