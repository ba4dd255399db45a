package com.galnotra.android.base_lib.gson.factory;

import app.json.GsonHolder;

/** The same Gson as {@link GsonHolder}, under the name some callers use. */
public class GsonFactory extends GsonHolder {
}
