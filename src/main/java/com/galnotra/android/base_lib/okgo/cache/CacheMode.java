package com.galnotra.android.base_lib.okgo.cache;

/**
 * How a request uses the response cache of DokitOkGo.
 */
public enum CacheMode {
    /** Always the network, nothing stored. */
    NO_CACHE,
    /** The network; a successful body is stored, and when the request fails the stored body is delivered through onCacheSuccess. */
    REQUEST_FAILED_READ_CACHE
}
