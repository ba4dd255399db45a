package com.galnotra.android.base_lib.util;

import com.talranex.uitils.NetworkUtils;

/** The calls of {@link NetworkUtils}, under the name some callers use. */
public class NetUtil extends NetworkUtils {
}
