package com.galnotra.android.base_lib.util;

import com.talranex.uitils.HexUtils;

/** The hex conversions of {@link HexUtils}, under the name some callers use. */
public class HexUtil extends HexUtils {
}
