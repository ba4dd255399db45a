package com.galnotra.android.base_lib.okgo.callback;

import app.json.GsonHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the body with the app's Gson into the type argument that the subclass gives (for example
 * AppResponse&lt;Foo&gt;); String gives the raw text. Type variables left in that type parse as
 * Gson's generic maps and lists, whole numbers in them as Integer or Long.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        String json = response.body() == null ? null : response.body().string();
        Type type = bodyType();
        if (json == null || type == String.class) return (T) json;
        return GsonHolder.getSingletonGson().fromJson(json, type);
    }

    /** The first type argument given along the superclass chain, Object when there is none. */
    private Type bodyType() {
        Class<?> c = getClass();
        while (c != null && c != JsonCallback.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }
}
