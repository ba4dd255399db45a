/*
 * Lets a join point run CombinedEditActivity's processPicture body, with the target cast to that
 * activity and the first argument cast to a List.
 */
package com.galnotra.android.edit.ui.picture;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class ProcessPictureEditInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] objects) {
        CombinedEditActivity obj = (CombinedEditActivity) o;
        obj.processPicture$$9317bf44758146e4dbe628d13ae544b5$$AndroidAOP((List) objects[0]);
        return null;
    }
}
