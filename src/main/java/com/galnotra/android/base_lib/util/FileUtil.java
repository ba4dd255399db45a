package com.galnotra.android.base_lib.util;

import com.talranex.uitils.PathUtils;

/** The calls of {@link PathUtils}, under the name some callers use. */
public class FileUtil extends PathUtils {
}
