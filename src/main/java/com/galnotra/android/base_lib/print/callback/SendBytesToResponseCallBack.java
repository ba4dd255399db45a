package com.galnotra.android.base_lib.print.callback;

/**
 * @description SendBytesToResponseCallBack
 */
public interface SendBytesToResponseCallBack {

    /**
     * 发送成功
     */
    void onWriteSuccess();

    /**
     * 发送失败
     *
     * @param errorCode 发送失败错误码
     */
    void onWriteFailed(int errorCode);

    /**
     * 响应回调
     *
     * @param buf 返回结果
     */
    void onWriteResponse(byte[] buf);
}
