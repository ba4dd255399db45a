package com.galnotra.android.edit.ui.bean;

/**
 * @className: BackupState
 * @description: 备份状态枚举
 */
public  enum BackupState {
    RUNNING,    // 正在备份
    SUCCESS,    // 备份成功
    FAILED      // 备份失败
}
