package com.galnotra.android.edit.ui.view;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;

/**
 * Runs TextFontLayout's woven handleLocalFont body with args in order (recyclerView); always returns null.
 */
public class HandleLocalFontInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((TextFontLayout) target).handleLocalFont$$ef091a1e6541f237e6e59a67f6bf7b44$$AndroidAOP((EnableEmptyRecycleView) args[0]);
        return null;
    }
}
