package com.galnotra.android.base_lib.util;

import com.talranex.uitils.PreferenceStore;

/** The settings of {@link PreferenceStore}, under the name some callers use. */
public class PreferencesUtil extends PreferenceStore {

    private PreferencesUtil() {
        super(null);
    }
}
