package com.galnotra.android.base_lib.util;

import com.talranex.uitils.DensityUtils;

/** The conversions of {@link DensityUtils}, under the name some callers use. */
public class SizeUtils extends DensityUtils {
}
