package com.galnotra.android.base_lib.okgo.model;

/**
 * Per-request timeouts in milliseconds, carried as the request tag and applied by
 * ResetTimeoutInterceptor.
 */
public class TimeoutConfig {
    public final long connectMs;
    public final long readMs;
    public final long writeMs;

    public TimeoutConfig(long connectMs, long readMs, long writeMs) {
        this.connectMs = connectMs;
        this.readMs = readMs;
        this.writeMs = writeMs;
    }
}
