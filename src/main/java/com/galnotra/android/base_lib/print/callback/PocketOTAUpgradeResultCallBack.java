package com.galnotra.android.base_lib.print.callback;

/**
 * @description 升级请求结果 callBack
 */
public interface PocketOTAUpgradeResultCallBack {

    /**
     * @param result 升级结果
     */
    void onResult(int result);
}
