/*
 * Callback that is handed a ViewParamsBean through onViewParamSuccess.
 */
package com.galnotra.android.zhprint.manager.operation;

import com.galnotra.android.edit.ui.bean.ViewParamsBean;

public interface OnBatchViewParamListener {

    void onViewParamSuccess(ViewParamsBean bean);

}
