/*
 * Holds two base HTTP status codes: 200 for success and 500 for server error.
 */
package com.talranex.data.constant;

/**
 * 基础的响应Code码
 */
public class HttpBaseCode {

    public static final int REQUEST_OK = 200;
    public static final int SERVER_ERROR = 500;
}
