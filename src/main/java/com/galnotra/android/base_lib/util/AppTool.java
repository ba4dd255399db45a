package com.galnotra.android.base_lib.util;

import com.talranex.uitils.VersionUtils;

/** The version calls of {@link VersionUtils}, under the name some callers use. */
public class AppTool extends VersionUtils {
}
