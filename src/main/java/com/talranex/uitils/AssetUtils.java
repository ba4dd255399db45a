package com.talranex.uitils;

import com.galnotra.android.base_lib.util.AssetsUtil;

/** The calls of {@link AssetsUtil}, under the name some callers use. */
public class AssetUtils extends AssetsUtil {
}
