/*
 * Gson serializer and deserializer for java.time.LocalDate that use the fixed pattern yyyy-MM-dd
 * in both directions. The NewApi lint warning is suppressed, so java.time must be available at
 * runtime on the target devices.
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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * @Package com.galnotra.android.base_lib.gson.factory.data
 * @Description: LocalDate 日期数据类型兼容
 */
public class LocalDateAdapter implements JsonDeserializer<LocalDate>, JsonSerializer<LocalDate> {
    /**
     * A single immutable formatter is shared by both methods, and DateTimeFormatter is
     * thread-safe.
     */
    @SuppressLint("NewApi")
    private final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    @SuppressLint("NewApi")
    @Override
    public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(dateTimeFormatter.format(src));
    }

    @SuppressLint("NewApi")
    @Override
    public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // Any failure is wrapped in JsonParseException, so Gson reports it as a parse error.
            // That includes a non-primitive element rejected by getAsString and text that does not
            // match the pattern, such as a missing leading zero.
            return LocalDate.parse(json.getAsString(), dateTimeFormatter);
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
    }
}
