package com.galnotra.android.base_lib.util;

import app.json.GsonHolder;

/** The app's Gson ({@link GsonHolder}) and a shortcut to write JSON with it. */
public class GsonUtils extends GsonHolder {

    public static String toJson(Object object) {
        return getSingletonGson().toJson(object);
    }
}
