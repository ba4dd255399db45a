/*
 * Implements InvokeMethod by casting the target to WebPrintMainActivity and calling
 * showAddBookmarkDialog$$16217839609b2778248a231311da60b4$$AndroidAOP; args are ignored and null
 * is returned.
 */
package com.galnotra.android.edit.ui.web;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class AddBookmarkDialogInvoker implements InvokeMethod {
    public AddBookmarkDialogInvoker() {
    }

    @Override
    public Object invoke(Object target, Object[] args) {
        ((WebPrintMainActivity)target).showAddBookmarkDialog$$16217839609b2778248a231311da60b4$$AndroidAOP();
        return null;
    }
}
