package com.galnotra.android.base_lib.http.callback;

import com.galnotra.android.base_lib.okgo.response.AppResponse;

/**
 * Result of an app request, delivered on the main thread.
 */
public interface IAppRequestCallBack<T> {
    /** The response's data, converted to the bean of the request. */
    void OnRequestSuccess(T data);

    /** The request failed (network, HTTP status or a known business code); the text is for the user. */
    void OnRequestError(String info);

    /** The server answered with a business code that the client does not map to a message. */
    void OnRequestFailure(AppResponse<T> response);
}
