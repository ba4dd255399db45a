package com.galnotra.android.base_lib.util;

import android.content.Context;

import app.locale.LoggerUtils;
import com.talranex.uitils.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/** The settings of {@link PreferenceStore}, under the name some callers use. */
public class SPUtils extends PreferenceStore {

    private static final Map<String, SPUtils> STORES = new HashMap<>();

    private SPUtils(String name) {
        super(LoggerUtils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** The settings file of that name, as an SPUtils. */
    public static synchronized SPUtils getInstance(String name) {
        SPUtils store = STORES.get(name);
        if (store == null) {
            store = new SPUtils(name);
            STORES.put(name, store);
        }
        return store;
    }
}
