package com.galnotra.android.edit.ui.widget.dialog;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import android.view.View;

/**
 * Runs UpdateDialog.Builder's woven onClick body with args in order (view); always returns null.
 */
public class UpdateDialog$Builder$Invoke879e7e4fdea148e4a7cbbb50f7992d6f implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((UpdateDialog.Builder) target).onClick$$22edc9669050fcac242ab187c7e7b545$$AndroidAOP((View) args[0]);
        return null;
    }
}
