package com.galnotra.android.base_lib.print.interfaceCall;

/** 标签打印过程：开始、进度（组、份、0–1）、成功、失败（组、份、错误码） */
public interface OnPrintListener {

    void onStart();

    void onProgress(int groupIndex, int printIndex, float progress);

    void onSuccess();

    void onFail(int groupIndex, int printIndex, int errorCode);
}
