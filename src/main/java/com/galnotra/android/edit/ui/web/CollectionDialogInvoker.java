/*
 * Implements InvokeMethod by casting the target to WebBaseActivity and calling
 * showCollectionDialog$$0a2b88fa75c520266787f6cbefd001fe$$AndroidAOP; args are ignored and null is
 * returned.
 */
package com.galnotra.android.edit.ui.web;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class CollectionDialogInvoker implements InvokeMethod {
    public CollectionDialogInvoker() {
    }

    @Override
    public Object invoke(Object target, Object[] args) {
        ((WebBaseActivity)target).showCollectionDialog$$0a2b88fa75c520266787f6cbefd001fe$$AndroidAOP();
        return null;
    }
}
