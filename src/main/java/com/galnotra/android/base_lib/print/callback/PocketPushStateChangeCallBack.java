/*
 * Single-method callback that hands over pushed data as raw bytes.
 */
package com.galnotra.android.base_lib.print.callback;

/**
 * @description 设备推送状态数据返回
 */
public interface PocketPushStateChangeCallBack {

    void onPushData(byte[] data);
}
