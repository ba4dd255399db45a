/*
 * Adapts an InvokeMethod call to BackupActivity's template-finish method by casting the target and
 * passing args[0] as a List; always returns null.
 */
package com.galnotra.android.edit.ui.account;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class BackupLoadLocalTemplateFinishInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((BackupActivity) target).loadLocalTemplateFinish$$ec5a3671046b02bcb1e3d74174c5c228$$AndroidAOP((List)args[0]);
        return null;
    }
}
