/*
 * Records one operation as an OperationType plus its own list of ViewParamsBean copies, made
 * through deepCopy. As a DNodeEntity it can be held in a DNode; onDestroy resets the type to NONE.
 */
package com.galnotra.android.zhprint.manager.operation;

import com.galnotra.android.edit.ui.bean.ViewParamsBean;

import java.util.ArrayList;
import java.util.List;

public class OperationBean implements DNodeEntity {

    private OperationType mOperationType;

    private List<ViewParamsBean> mViewBeanList;

    public OperationBean(List<ViewParamsBean> parmaBeanList, OperationType operationType) {
        mViewBeanList = new ArrayList<>();
        // A null list throws NullPointerException here; an empty list gives an empty record.
        for (ViewParamsBean viewParmasBean : parmaBeanList) {
            mViewBeanList.add(viewParmasBean.deepCopy());
        }
        mOperationType = operationType;
    }

    public OperationType getOperationType() {
        return mOperationType;
    }

    public void setOperationType(OperationType operationType) {
        this.mOperationType = operationType;
    }

    /**
     * Returns the internal list itself, and null once onDestroy has run.
     */
    public List<ViewParamsBean> getViewBeanList() {
        return mViewBeanList;
    }

    /**
     * Stores the given list as is, without the copying the constructor does.
     */
    public void setViewBeanList(List<ViewParamsBean> viewBeanList) {
        this.mViewBeanList = viewBeanList;
    }

    @Override
    public void onDestroy() {
        mOperationType = OperationType.NONE;
        mViewBeanList = null;
    }
}
