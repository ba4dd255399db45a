package com.galnotra.android.edit.ui.picture;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import java.util.List;

/**
 * Runs PocketPicturePrintActivity's woven processPicture body with args in order (pictureResult); always returns null.
 */
public class PocketPicturePrintActivityProcessPictureInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((PocketPicturePrintActivity) target).processPicture$$5fe6d5d1f60d6feda3ccc2b33cbc04ff$$AndroidAOP((List) args[0]);
        return null;
    }
}
