/*
 * Called by CombinedLayoutActivity's processPicture join point; casts the target back to that
 * activity and runs the compress-and-open body with the first argument.
 */
package com.galnotra.android.edit.ui.picture;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class ProcessPictureInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] objects) {
        CombinedLayoutActivity obj = (CombinedLayoutActivity) o;
        obj.processPicture$$806ee4d2c8e469e9b2719473d234ed8f$$AndroidAOP((List<String>) objects[0]);
        return null;
    }
}
