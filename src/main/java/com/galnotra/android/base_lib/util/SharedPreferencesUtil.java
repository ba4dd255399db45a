package com.galnotra.android.base_lib.util;

import com.talranex.uitils.SharedPrefs;

/** The same flags as {@link SharedPrefs}, under the name some callers use. */
public class SharedPreferencesUtil extends SharedPrefs {
}
