package com.galnotra.android.base_lib.print.callback;

/**
 * @description SendBytesProgressCallBack
 */
public interface SendBytesProgressCallBack extends SendBytesToResponseCallBack {

    /**
     * 进度
     *
     * @param writeSuccessByte 成功大小
     * @param bytesSize        总大小
     */
    void onWriteProgress(int writeSuccessByte, int bytesSize);

}
