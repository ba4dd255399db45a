package com.galnotra.android.base_lib.util;

import com.talranex.uitils.PreferenceStore;

/** The settings of {@link PreferenceStore}, under the name some callers use. */
public class SPUtils extends PreferenceStore {

    private SPUtils() {
        super(null);
    }
}
