/*
 * Single-method callback interface that delivers one ViewParamsBean to its implementer.
 */
package com.galnotra.android.zhprint.manager.operation;

import com.galnotra.android.edit.ui.bean.ViewParamsBean;

public interface ViewParamsListener {

    void onViewParamSuccess(ViewParamsBean viewParamsBean);
}
