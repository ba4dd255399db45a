package com.galnotra.android.base_lib.print.ota.config;

/**
 * 委托回调.
 * @param <T> 数据对象
 */
public interface CallbackImpl<T> {

    /**
     * 结果.
     * @param result T
     */
    void onCallback(T result);
}
