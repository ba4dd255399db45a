package com.galnotra.android.base_lib.constant;

/**
 * @Package com.galnotra.android.base_lib.constant
 * @Description: 网络请求 - 通用状态码
 */
public class HttpBaseCode {
    /**
     * 请求成功
     */
    public static final int REQUEST_OK = 200;
    /**
     * 服务器异常 未知错误
     */
    public static final int SERVER_ERROR = 500;
}
