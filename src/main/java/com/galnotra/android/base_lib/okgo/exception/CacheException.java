/*
 * Checked exception for failed cache lookups; its two factories build a message that names the
 * cache key, one for a 304 response with no usable cached entry and one for an entry that is
 * missing or expired.
 */
package com.galnotra.android.base_lib.okgo.exception;

/** 缓存异常 */
public class CacheException extends Exception {

    private static final long serialVersionUID = 845628123701073013L;

    public CacheException(String detailMessage) {
        super(detailMessage);
    }

    public static CacheException NON_AND_304(String cacheKey) {
        return new CacheException("the http response code is 304, but the cache with cacheKey = " + cacheKey + " is null or expired!");
    }

    public static CacheException NON_OR_EXPIRE(String cacheKey) {
        return new CacheException("cacheKey = " + cacheKey + " ,can't find cache by cacheKey, or cache has expired!");
    }
}
