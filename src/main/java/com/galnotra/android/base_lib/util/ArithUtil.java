package com.galnotra.android.base_lib.util;

import com.talranex.uitils.FloatMath;

/** The calls of {@link FloatMath}, under the name some callers use. */
public class ArithUtil extends FloatMath {
}
