package com.galnotra.android.edit.ui.view;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;
import com.talranex.data.FontListDto;

/**
 * Runs TextFontLayout's woven handleFont body with args in order (data, recyclerView); always returns null.
 */
public class HandleFontInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((TextFontLayout) target).handleFont$$2e14c79b69575ed84e181df204157084$$AndroidAOP((FontListDto) args[0], (EnableEmptyRecycleView) args[1]);
        return null;
    }
}
