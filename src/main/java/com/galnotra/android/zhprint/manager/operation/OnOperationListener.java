package com.galnotra.android.zhprint.manager.operation;

import com.galnotra.android.edit.ui.bean.ViewParamsBean;

import java.util.List;

/**
 * 操作监听
 */
public interface OnOperationListener {
    /**
     * 撤销
     */
    void onRevoke(List<ViewParamsBean> revokeParamsList);

    /**
     * 恢复
     */
    void onRecover(List<ViewParamsBean> recoverParamsList);

    /**
     * 操作记录+1
     */
    void onAddOperation();
}
