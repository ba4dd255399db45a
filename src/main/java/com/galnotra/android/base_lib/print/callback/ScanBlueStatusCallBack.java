package com.galnotra.android.base_lib.print.callback;

/**
 *
 * 监听蓝牙扫描的状态.可以通过此回调获取到相关信息，进行业务逻辑更新
 *
 */
public interface ScanBlueStatusCallBack {
    /**
     * 扫描开始时的回调
     */
    void onStart();

    /**
     * 扫描结束的回调
     */
    void onStop();

    /**
     * 扫描失败时的回调
     */
    void onScanFailed(int errorCode);
}
