package com.galnotra.android.edit.ui.account;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

/**
 * Passes args[0] as the loaded List to the woven loadLocalTemplateFinish method of BackupActivity.
 */
public class BackupLoadLocalTemplateFinishInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object compatT, Object[] args) {
        BackupActivity target = (BackupActivity) compatT;
        target.loadLocalTemplateFinish$$ec5a3671046b02bcb1e3d74174c5c228$$AndroidAOP((List)args[0]);
        return null;
    }
}
