/*
 * Adapts an InvokeMethod call to BackupActivity's no-argument local-template loader on the cast
 * target; args is not read and null is returned.
 */
package com.galnotra.android.edit.ui.account;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class BackupLoadLocalTemplateInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((BackupActivity) target).loadLocalTemplate$$4e73bb6ba542ca22fb89c06c0987ad53$$AndroidAOP();
        return null;
    }
}
