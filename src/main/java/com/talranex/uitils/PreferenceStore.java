package com.talranex.uitils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.json.GsonHolder;
import app.locale.LoggerUtils;

/**
 * Key-value settings kept in a SharedPreferences file, one instance per file. Writes are applied
 * in the background unless a caller asks to commit. Objects and lists are kept as JSON.
 */
public class PreferenceStore {

    private static final String DEFAULT_NAME = "spUtils";
    private static final Map<String, PreferenceStore> INSTANCES = new HashMap<>();

    private final SharedPreferences sp;

    protected PreferenceStore(SharedPreferences sp) {
        this.sp = sp;
    }

    public static PreferenceStore getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static PreferenceStore getInstance(String name) {
        if (name == null || name.trim().isEmpty()) {
            name = DEFAULT_NAME;
        }
        synchronized (INSTANCES) {
            PreferenceStore store = INSTANCES.get(name);
            if (store == null) {
                store = new PreferenceStore(LoggerUtils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE));
                INSTANCES.put(name, store);
            }
            return store;
        }
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    public void put(String key, String value, boolean isCommit) {
        save(sp.edit().putString(key, value), isCommit);
    }

    public void put(String key, int value) {
        put(key, value, false);
    }

    public void put(String key, int value, boolean isCommit) {
        save(sp.edit().putInt(key, value), isCommit);
    }

    public void put(String key, long value) {
        put(key, value, false);
    }

    public void put(String key, long value, boolean isCommit) {
        save(sp.edit().putLong(key, value), isCommit);
    }

    public void put(String key, float value) {
        put(key, value, false);
    }

    public void put(String key, float value, boolean isCommit) {
        save(sp.edit().putFloat(key, value), isCommit);
    }

    public void put(String key, boolean value) {
        put(key, value, false);
    }

    public void put(String key, boolean value, boolean isCommit) {
        save(sp.edit().putBoolean(key, value), isCommit);
    }

    public void put(String key, Set<String> value) {
        put(key, value, false);
    }

    public void put(String key, Set<String> value, boolean isCommit) {
        save(sp.edit().putStringSet(key, value), isCommit);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public Set<String> getStringSet(String key) {
        return getStringSet(key, Collections.emptySet());
    }

    /** A copy of the stored set, so the caller may change it and put it back. */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        Set<String> value = sp.getStringSet(key, defaultValue);
        return value == null ? null : new HashSet<>(value);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean isCommit) {
        save(sp.edit().remove(key), isCommit);
    }

    /** Keeps an object as JSON under the key. */
    public void encode(String key, Object value) {
        put(key, GsonHolder.getSingletonGson().toJson(value));
    }

    /** The object kept under the key by {@link #encode}, or null when there is none. */
    public <T> T decodeParcelable(String key, Class<T> type) {
        String json = sp.getString(key, null);
        return json == null ? null : GsonHolder.getSingletonGson().fromJson(json, type);
    }

    /** Keeps a list as a JSON array under the key. */
    public <T> void putArray(List<T> list, String key) {
        put(key, GsonHolder.getSingletonGson().toJson(list));
    }

    /** The list kept under the key, its items read as the class of the given sample. */
    public <T> ArrayList<T> getArray(String key, T sample) {
        ArrayList<T> list = new ArrayList<>();
        String json = sp.getString(key, null);
        if (json == null || json.isEmpty()) {
            return list;
        }
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) sample.getClass();
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(GsonHolder.getSingletonGson().fromJson(element, type));
        }
        return list;
    }

    public void clearArray(String key) {
        remove(key);
    }

    private static void save(SharedPreferences.Editor editor, boolean isCommit) {
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
