package com.galnotra.android.base_lib.util;

import util.StringUtils2;

/** The calls of {@link StringUtils2}, under the name some callers use. */
public class TextUtil extends StringUtils2 {
}
