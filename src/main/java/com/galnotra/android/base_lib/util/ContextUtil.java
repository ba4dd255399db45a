package com.galnotra.android.base_lib.util;

import com.talranex.uitils.ContextUtils;

/** The calls of {@link ContextUtils}, under the name some callers use. */
public class ContextUtil extends ContextUtils {
}
