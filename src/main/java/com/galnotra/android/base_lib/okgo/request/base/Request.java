package com.galnotra.android.base_lib.okgo.request.base;

import com.galnotra.android.base_lib.okgo.DokitOkGo;
import com.galnotra.android.base_lib.okgo.cache.CacheMode;
import com.galnotra.android.base_lib.okgo.callback.AbsCallback;
import com.galnotra.android.base_lib.okgo.model.HttpMethod;
import com.galnotra.android.base_lib.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * A request being built: URL, headers, parameters, tag and cache mode; execute() sends it on
 * DokitOkGo's client. R is the concrete request type that the builder methods return.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpMethod method;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, Object> params = new LinkedHashMap<>();
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    protected Request(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    /** The okhttp tag of the call: cancelTag finds the call by it, ResetTimeoutInterceptor reads a TimeoutConfig from it. */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (value != null) headers.put(key, value);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** Adds each entry with a value; null maps are allowed. */
    public R paramsMap(Map<String, Object> map) {
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) params.put(entry.getKey(), entry.getValue());
            }
        }
        return (R) this;
    }

    /** The okhttp request of this request; the callback sees upload progress through the body. */
    protected abstract okhttp3.Request.Builder createRequest(AbsCallback<T> callback);

    /** Key of the stored body: method, URL, query and body parameters. */
    protected String cacheKey() {
        return method + " " + url + " " + params;
    }

    public void execute(AbsCallback<T> callback) {
        DokitOkGo okGo = DokitOkGo.getInstance();
        Runnable start = () -> {
            callback.onStart(this);
            okhttp3.Request.Builder builder = createRequest(callback).tag(tag);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            okhttp3.Request request = builder.build();
            okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(callback, request, e, null);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response raw) {
                    try {
                        if (!raw.isSuccessful()) {
                            raw.close();
                            fail(callback, request, new Exception("HTTP " + raw.code() + " " + raw.message()), raw);
                            return;
                        }
                        if (cacheMode != CacheMode.NO_CACHE) {
                            byte[] bytes = raw.body().bytes();
                            okGo.putCache(cacheKey(), bytes);
                            raw = raw.newBuilder().body(ResponseBody.create(bytes, raw.body().contentType())).build();
                        }
                        T body = callback.convertResponse(raw);
                        deliver(callback, new Response<>(body, null, raw), false);
                    } catch (Throwable t) {
                        fail(callback, request, t, raw);
                    } finally {
                        raw.close();
                    }
                }
            });
        };
        // The start (the callback's onStart, which sets the headers such as the user's token) is posted to the main
        // thread even from the main thread, so a caller's code that goes on after execute() runs first.
        okGo.getDelivery().post(start);
    }

    /** Delivers the stored body when the cache mode allows one and it exists, else the error. */
    private void fail(AbsCallback<T> callback, okhttp3.Request request, Throwable error, okhttp3.Response raw) {
        byte[] cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? DokitOkGo.getInstance().getCache(cacheKey()) : null;
        if (cached != null) {
            okhttp3.Response cachedRaw = new okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(cached, MediaType.parse("application/json"))).build();
            try {
                deliver(callback, new Response<>(callback.convertResponse(cachedRaw), null, cachedRaw), true);
                return;
            } catch (Throwable ignored) {
                // an unreadable stored body counts as none
            }
        }
        deliver(callback, new Response<>(null, error, raw), false);
    }

    private void deliver(AbsCallback<T> callback, Response<T> response, boolean fromCache) {
        DokitOkGo.getInstance().getDelivery().post(() -> {
            if (fromCache) {
                callback.onCacheSuccess(response);
            } else if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
