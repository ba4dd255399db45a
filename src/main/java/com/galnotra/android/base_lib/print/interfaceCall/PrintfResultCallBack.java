package com.galnotra.android.base_lib.print.interfaceCall;

/** 打印结果码：0–100 为进度，其余为结果 */
public interface PrintfResultCallBack {
    void callBack(int result);
}
