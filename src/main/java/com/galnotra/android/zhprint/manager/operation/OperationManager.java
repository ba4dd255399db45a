/*
 * Drives undo and redo of view parameters over one OperationStack of ViewParamsOperation
 * snapshots. initStartOperation must run first to record the base state, because the stack ignores
 * added snapshots until a base exists. addOperation then records each later state and notifies the
 * listener. The revoke and recover actions move the stack's cursor and hand the listener the
 * snapshot it lands on, rebuilt as a new bean list.
 */
package com.galnotra.android.zhprint.manager.operation;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.galnotra.android.edit.ui.bean.ViewParamsBean;

import java.util.List;

import log.Logger;

public class OperationManager {
    public static String TAG = "OperationManager";
    public static OperationManager instance;
    public OperationStack<ViewParamsOperation> operationStack;
    public OnOperationListener listener;

    public static OperationManager getInstance() {
        if (instance == null) {
            instance = new OperationManager();
        }
        return instance;
    }

    public OperationManager() {
        operationStack = new OperationStack<>();
    }

    /**
     * 在元素初始化后添加
     */
    public void initStartOperation(List<ViewParamsBean> paramList) {
        // The snapshot is deep-copied and serialized, so later changes to the caller's beans do
        // not alter this base state.
        ViewParamsOperation operation = new ViewParamsOperation(paramList);
        operationStack.initStartOperation(operation);
    }

    /**
     * 添加操作
     */
    public void addOperation(ViewParamsOperation operation) {
        // put first discards every entry after the cursor, so adding after an undo drops the redo
        // branch.
        operationStack.put(operation);
        if (listener != null)
            listener.onAddOperation();
    }

    public boolean isCanRevoke() {
        return operationStack.isCanRevoke();
    }

    public boolean isCanRecover() {
        return operationStack.isCanRecover();
    }

    /**
     * 点击撤销
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onRevokeAction() {
        // isEmpty is true while only the base exists, so undo does nothing until at least one
        // operation has been added.
        if (operationStack.isEmpty()) {
            return;
        }

        // The cursor entry must be read before onRevoke moves it; here it only feeds the log line.
        ViewParamsOperation currentOperation = operationStack.getCurrentData();
        // Example: with base A, entries B and C, and the cursor on C, one revoke sends B's list, a
        // second sends A's, and a third gets null from the stack and returns early.
        ViewParamsOperation prevOperation = operationStack.onRevoke();

        if (currentOperation == null || prevOperation == null) {
            return;
        }

        List<ViewParamsBean> currentParamsList = currentOperation.getViewBeanList();
        List<ViewParamsBean> prevParamsList = prevOperation.getViewBeanList();

        if (prevParamsList != null && listener != null) {
            listener.onRevoke(prevParamsList);
        }
        Logger.d(TAG + " onRevokeAction() currentParamsList:" + currentParamsList, "prevParamsList:" + prevParamsList);
    }

    /**
     * 点击恢复
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onRecoverAction() {
        if (operationStack.isEmpty()) {
            return;
        }

        ViewParamsOperation currentOperation = operationStack.getCurrentData();
        // The listener gets the state being moved to, and the log line below runs only when no
        // listener was notified.
        ViewParamsOperation nextOperation = operationStack.onRecover();

        if (currentOperation == null || nextOperation == null) {
            return;
        }

        List<ViewParamsBean> currentParamsList = currentOperation.getViewBeanList();
        List<ViewParamsBean> nextParamsList = nextOperation.getViewBeanList();

        if (nextParamsList != null && listener != null) {
            listener.onRecover(nextParamsList);
            return;
        }
        Logger.d(TAG + " onRecoverAction() currentParamsList:" + currentParamsList, "nextParamsList:" + nextParamsList);
    }

    public void clearOperation() {
        operationStack.removeAll();
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.listener = onOperationListener;
    }
}
