package com.galnotra.android.edit.ui.view;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;
import java.util.List;

/**
 * Runs TextFontLayout's woven initAdapter body with args in order (fontBeanList, mRCV); always returns null.
 */
public class InitAdapterInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((TextFontLayout) target).initAdapter$$762ac259ddac3e938278bec31955804a$$AndroidAOP((List) args[0], (EnableEmptyRecycleView) args[1]);
        return null;
    }
}
