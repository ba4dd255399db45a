package com.galnotra.android.base_lib.util;

/** Kept by the test screen beside {@link LongIdGenerator}; it calls nothing on it. */
public class ShortUuidGenerator {
}
