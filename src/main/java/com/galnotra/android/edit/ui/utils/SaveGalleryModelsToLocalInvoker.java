package com.galnotra.android.edit.ui.utils;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.zhprint.app.BaseActivity;
import java.util.List;

/**
 * Runs GalleryHelper's woven saveGalleryModelsToLocal body with args in order (mContext, selectedList); always returns null.
 */
public class SaveGalleryModelsToLocalInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        GalleryHelper.saveGalleryModelsToLocal$$70a5b494a45310d35421a8f7c5f6b268$$AndroidAOP((BaseActivity) args[0], (List) args[1]);
        return null;
    }
}
