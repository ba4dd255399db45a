package com.galnotra.android.callback;

/** Progress and outcome of one font download, told apart by the font id. */
public interface OnFontDownloadCallBack {
    void onProgress(int id, int progress);

    void onSuccess(int id, String ttfPath);

    void onError(int id, String errorMsg);
}
