package com.galnotra.android.zhprint.manager.operation;

import com.galnotra.android.edit.ui.bean.ViewParmasBean;

/**
 * Callback delivering one view parameter bean.
 */
public interface OnBatchViewParamListener {

    void onViewParamSuccess(ViewParmasBean bean);

}
