package com.talranex.uitils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.json.GsonHolder;

/**
 * App-wide flags and search histories in one SharedPreferences file; {@link #init} runs when the
 * application starts. A list of strings is kept as a JSON array.
 */
public class SharedPrefs {

    private static final String NAME = "shared_prefs";

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** The list kept under the key, or an empty list. */
    public static List<String> getStringList(String key) {
        String json = sp.getString(key, null);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> list = GsonHolder.getSingletonGson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveStringList(String key, List<String> list) {
        sp.edit().putString(key, GsonHolder.getSingletonGson().toJson(list)).apply();
    }

    public static void removeKey(String key) {
        sp.edit().remove(key).apply();
    }
}
