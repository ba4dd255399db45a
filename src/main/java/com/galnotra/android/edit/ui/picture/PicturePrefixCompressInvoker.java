/*
 * Lets a join point run SelectPictureActivity's picturePrefixCompressHandler body, casting the
 * three arguments in order to List, List and CopySuccessListener. A wrong type fails with a cast
 * exception.
 */
package com.galnotra.android.edit.ui.picture;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import callback.CopySuccessListener;

import java.util.List;

public class PicturePrefixCompressInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] objects) {
        SelectPictureActivity obj = (SelectPictureActivity) o;
        obj.picturePrefixCompressHandler$$7490f37b877b50986583e550c48edfd8$$AndroidAOP((List) objects[0],(List) objects[1],(CopySuccessListener) objects[2]);
        return null;
    }
}
