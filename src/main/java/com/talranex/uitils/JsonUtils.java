package com.talranex.uitils;

import java.util.HashMap;
import java.util.Map;

import app.json.GsonHolder;

/** JSON text of objects and maps with the app's Gson, and merging maps. */
public class JsonUtils {

    public static String toJson(Object object) {
        return GsonHolder.getSingletonGson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GsonHolder.getSingletonGson().fromJson(json, type);
    }

    public static String map2Json(Map<?, ?> map) {
        return toJson(map);
    }

    /** A new map with the entries of both; where a key is in both, the second map's value wins. */
    public static <K, V> Map<K, V> merge(Map<K, V> first, Map<K, V> second) {
        Map<K, V> result = new HashMap<>();
        if (first != null) {
            result.putAll(first);
        }
        if (second != null) {
            result.putAll(second);
        }
        return result;
    }

    public static Map<String, Object> mergeMap(Map<String, Object> first, Map<String, Object> second) {
        return merge(first, second);
    }
}
