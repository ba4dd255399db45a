package com.galnotra.android.base_lib.okgo.model;

/**
 * HTTP methods of the requests; toString() gives the name that okhttp3.Request.method() returns.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
