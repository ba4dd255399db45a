package com.galnotra.android.base_lib.http.callback;

import com.galnotra.android.base_lib.okgo.model.Progress;

/**
 * An app request callback that also hears the transfer progress.
 */
public interface IAppUploadOrDownloadCallBack<T> extends IAppRequestCallBack<T> {
    void OnProgress(Progress progress);
}
