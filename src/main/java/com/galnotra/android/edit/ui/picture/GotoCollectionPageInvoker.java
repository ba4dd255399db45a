/*
 * Lets a join point run SelectPictureActivity's gotoCollectionPage body on the target, ignoring
 * the arguments and returning null.
 */
package com.galnotra.android.edit.ui.picture;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class GotoCollectionPageInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] objects) {
        SelectPictureActivity obj = (SelectPictureActivity) o;
        obj.gotoCollectionPage$$838137ee2b4c88438b0b603ca2097a7e$$AndroidAOP();
        return null;
    }
}
