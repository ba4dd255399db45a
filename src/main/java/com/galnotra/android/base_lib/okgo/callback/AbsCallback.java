package com.galnotra.android.base_lib.okgo.callback;

import com.galnotra.android.base_lib.okgo.model.Progress;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.request.base.Request;

/**
 * Callback of Request.execute. convertResponse runs on the network thread; every other method
 * runs on the main thread: onStart before the call (headers may still be added), then onSuccess,
 * onCacheSuccess or onError, then onFinish.
 */
public abstract class AbsCallback<T> {

    /** Turns the HTTP response into the body handed to onSuccess; a throw makes the request fail. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /** A stored body, delivered when a request with CacheMode.REQUEST_FAILED_READ_CACHE fails. */
    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }

    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }
}
