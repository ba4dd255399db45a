/*
 * Seconds per time unit, for example DAY = 24 × 3600 = 86400.
 */
package com.galnotra.android.base_lib.constant;

public interface CacheConstants {
    int SEC = 1;
    int MIN = 60;
    int HOUR = 3600;
    int DAY = 86400;
}
