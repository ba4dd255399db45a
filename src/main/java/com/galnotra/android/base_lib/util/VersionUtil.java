package com.galnotra.android.base_lib.util;

import com.talranex.uitils.VersionUtils;

/** The calls of {@link VersionUtils}, under the name some callers use. */
public class VersionUtil extends VersionUtils {
}
