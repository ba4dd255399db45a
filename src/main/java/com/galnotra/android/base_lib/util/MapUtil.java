package com.galnotra.android.base_lib.util;

import com.talranex.uitils.JsonUtils;

/** The JSON calls of {@link JsonUtils}, under the name some callers use. */
public class MapUtil extends JsonUtils {
}
