package com.galnotra.android.callback;

import callback.TransferCallback;

/** Progress and outcome of one font download, told apart by the font id; the per-piece progress is not used. */
public interface OnFontDownloadCallBack extends TransferCallback {
    void onProgress(int id, int progress);

    @Override
    default void onProgress(int id, int pieceIndex, long progress, long total) {
    }

    void onSuccess(int id, String ttfPath);

    void onError(int id, String errorMsg);
}
