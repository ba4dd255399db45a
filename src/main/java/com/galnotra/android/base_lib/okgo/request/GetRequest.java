package com.galnotra.android.base_lib.okgo.request;

import com.galnotra.android.base_lib.okgo.callback.AbsCallback;
import com.galnotra.android.base_lib.okgo.model.HttpMethod;
import com.galnotra.android.base_lib.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A GET request; the parameters go into the query string.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url, HttpMethod.GET);
    }

    @Override
    protected okhttp3.Request.Builder createRequest(AbsCallback<T> callback) {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            httpUrl.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return new okhttp3.Request.Builder().url(httpUrl.build()).get();
    }
}
