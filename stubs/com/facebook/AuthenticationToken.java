package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's AuthenticationToken: the signed ID token of a login, which no
 * one gets here: the stand-in's login is a plain access-token one.
 */
public final class AuthenticationToken {
    private final String token;
    private final String expectedNonce;
    private final JSONObject header;

    AuthenticationToken(String token, String expectedNonce, JSONObject header) {
        this.token = token;
        this.expectedNonce = expectedNonce;
        this.header = header;
    }

    public String getToken() {
        return token;
    }

    public String getExpectedNonce() {
        return expectedNonce;
    }

    public JSONObject getHeader() {
        return header;
    }
}
