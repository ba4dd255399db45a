package com.galnotra.android.base_lib.util;

import com.talranex.uitils.ByteUtils;

/** The calls of {@link ByteUtils}, under the name some callers use. */
public abstract class ByteUtil extends ByteUtils {
}
