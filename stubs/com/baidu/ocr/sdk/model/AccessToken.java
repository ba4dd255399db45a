package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR's AccessToken (vendor SDK, never in a registry): the token the OCR service
 * grants.
 */
public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
