package com.galnotra.android.edit.ui.bean;

/**
 * @className: FirmwareDownloadState
 * @description: 固件下载状态
 */
public enum FirmwareDownloadState {
    IDLE,           // 空闲状态，未开始下载
    DOWNLOADING,    // 正在下载
    COMPLETED,      // 下载完成
    FAILED          // 下载失败
}
