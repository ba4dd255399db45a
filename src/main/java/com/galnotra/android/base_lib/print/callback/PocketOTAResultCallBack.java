package com.galnotra.android.base_lib.print.callback;

/**
 * @description 获取固件请求结果 callBack
 */
public interface PocketOTAResultCallBack {

    /**
     * 请求结束
     */
    void onResult();
}
