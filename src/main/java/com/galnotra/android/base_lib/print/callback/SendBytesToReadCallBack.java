package com.galnotra.android.base_lib.print.callback;

public interface SendBytesToReadCallBack {


    /**
     * send data callback
     */
    void callBytes(byte[] data);


    /**
     *  error callback
     */
    void callError(int error);


}
