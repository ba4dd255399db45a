package com.galnotra.android.zhprint.manager.operation;

/** What an edit step did; NONE until a step says otherwise. */
public enum OperationType {
    NONE
}
