package com.galnotra.android.base_lib.print.ota.config;

/**
 * 结果接口
 * @param <T> 结果类型
 */
public interface OnResultListener<T> {

    /**
     * 结果接口
     * @param result T
     */
    void onResult(T result);
}
