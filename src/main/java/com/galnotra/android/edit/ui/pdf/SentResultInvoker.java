/*
 * Casts the target to PDFAdjustActivity, passes the first argument as an Intent to the suffixed
 * sentResult method, and returns null.
 */
package com.galnotra.android.edit.ui.pdf;

import android.content.Intent;

public class SentResultInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {

    @Override
    public Object invoke(Object o, Object[] objects) {
        PDFAdjustActivity adjustActivity = (PDFAdjustActivity) o;
        Intent result = (Intent) objects[0];
        adjustActivity.sentResult$$5208b059b5a6ab9777d8e47b4cf08a86$$AndroidAOP(result);
        return null;
    }
}
