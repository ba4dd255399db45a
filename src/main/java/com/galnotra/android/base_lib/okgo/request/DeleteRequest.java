package com.galnotra.android.base_lib.okgo.request;

import com.galnotra.android.base_lib.okgo.model.HttpMethod;
import com.galnotra.android.base_lib.okgo.request.base.BodyRequest;

public class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {
    public DeleteRequest(String url) {
        super(url, HttpMethod.DELETE);
    }
}
