package com.galnotra.android.base_lib.okgo.response;

/**
 * The server's reply envelope: a business code (200 is success), a message and the data.
 */
public class AppResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isRequestOk() {
        return code == 200;
    }
}
