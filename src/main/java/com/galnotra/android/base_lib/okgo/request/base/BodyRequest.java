package com.galnotra.android.base_lib.okgo.request.base;

import com.galnotra.android.base_lib.okgo.DokitOkGo;
import com.galnotra.android.base_lib.okgo.callback.AbsCallback;
import com.galnotra.android.base_lib.okgo.model.HttpMethod;
import com.galnotra.android.base_lib.okgo.model.Progress;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request with a body: the JSON given to upJson, else a multipart form when files were added,
 * else a URL-encoded form of the parameters.
 */
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private final Map<String, File> files = new LinkedHashMap<>();
    private String json;

    protected BodyRequest(String url, HttpMethod method) {
        super(url, method);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    @Override
    protected String cacheKey() {
        return super.cacheKey() + " " + json;
    }

    @Override
    protected okhttp3.Request.Builder createRequest(AbsCallback<T> callback) {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(json, MediaType.parse("application/json;charset=utf-8"));
        } else if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(file.getValue(), MediaType.parse("application/octet-stream")));
            }
            body = new ProgressBody(multipart.build(), callback);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            body = form.build();
        }
        return new okhttp3.Request.Builder().url(url).method(method.toString(), body);
    }

    /** Counts the bytes written and reports them to the callback's uploadProgress on the main thread. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final AbsCallback<?> callback;

        ProgressBody(RequestBody delegate, AbsCallback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    Progress progress = new Progress(written, total);
                    DokitOkGo.getInstance().getDelivery().post(() -> callback.uploadProgress(progress));
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
