package com.galnotra.android.base_lib.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

/**
 * Describe：解析类型转换异常回调
 */
public interface JsonCallback {
    /**
     * typeToken 转换异常
     */
    void onTypeException(TypeToken<?> typeToken, String json, JsonToken token);
}
