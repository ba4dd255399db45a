/*
 * Invoker object for the AndroidAOP InvokeMethod interface. It casts the target and first
 * argument, calls the manager's single-view update, and returns null.
 */
package com.galnotra.android.zhprint.manager;

import com.galnotra.android.edit.ui.bean.ViewParamsBean;

public class SingleViewUpdateInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {

    @Override
    public Object invoke(Object target, Object[] args) {
        ((EditContentGenerateManager) target).applySingleViewUpdate$$a6eb459a931333c999b29cd6f96f13b3$$AndroidAOP((ViewParamsBean) args[0]);
        return null;
    }

}
