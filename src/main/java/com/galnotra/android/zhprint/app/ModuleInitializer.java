package com.galnotra.android.zhprint.app;

import android.content.Context;

import app.analytics.UmengInitializer;

/**
 * Starts the modules that may only run once the user has agreed to the privacy terms.
 */
public class ModuleInitializer {

    public static void init(Context context) {
        new UmengInitializer().UMinit(context);
    }
}
