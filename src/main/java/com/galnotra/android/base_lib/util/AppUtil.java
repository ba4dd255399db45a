package com.galnotra.android.base_lib.util;

import deviceinfo.AppInfo;

/** The calls of {@link AppInfo}, under the name some callers use. */
public class AppUtil extends AppInfo {
}
