/*
 * Gson serializer and deserializer for java.time.LocalDateTime with a fixed ISO-style pattern:
 * date, a literal T, then hours, minutes and seconds. The NewApi lint warning is suppressed, so
 * java.time must exist at runtime.
 */
package com.galnotra.android.base_lib.gson.factory.data;

import android.annotation.SuppressLint;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * @Package com.galnotra.android.base_lib.gson.factory.data
 * @Description: LocalDateTime类型兼容解析
 */
public class LocalDateTimeAdapter implements JsonDeserializer<LocalDateTime>, JsonSerializer<LocalDateTime> {
    /**
     * Seconds are required on input, and fractional seconds or zone offsets fail to parse.
     */
    @SuppressLint("NewApi")
    private final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");// ISO 通用日期格式 ISO-8601

    @SuppressLint("NewApi")
    @Override
    public JsonElement serialize(LocalDateTime src, Type typeOfSrc, JsonSerializationContext context) {
        // The pattern has no fraction field, so nanoseconds are dropped and a value reads back
        // truncated to whole seconds.
        return new JsonPrimitive(dateTimeFormatter.format(src));
    }

    @SuppressLint("NewApi")
    @Override
    public LocalDateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // Parse failures and non-primitive elements both surface as JsonParseException.
            return LocalDateTime.parse(json.getAsString(), dateTimeFormatter);
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
    }
}
