package com.galnotra.android.edit.ui.widget.dialog;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import android.view.View;

/**
 * Runs ErrorDialog.Builder's woven onClick body with args in order (v); always returns null.
 */
public class ErrorDialog$Builder$Invoked56363918ffccdb2270c5f3dec904ee8 implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((ErrorDialog.Builder) target).onClick$$ac5ddcbaf5d95811d804e9bc30e9deec$$AndroidAOP((View) args[0]);
        return null;
    }
}
