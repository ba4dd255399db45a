/*
 * Implements InvokeMethod by casting the target to WebPrintMainActivity and calling
 * getBookmarkData$$16217839609b2778248a231311da60b4$$AndroidAOP; args are ignored and null is
 * returned.
 */
package com.galnotra.android.edit.ui.web;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class BookmarkDataInvoker implements InvokeMethod {
    public BookmarkDataInvoker() {
    }

    @Override
    public Object invoke(Object target, Object[] args) {
        ((WebPrintMainActivity)target).getBookmarkData$$16217839609b2778248a231311da60b4$$AndroidAOP();
        return null;
    }
}
