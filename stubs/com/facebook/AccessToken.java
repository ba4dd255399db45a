package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's AccessToken: a signed-in user's token (LoginManager's), and the
 * current one while that user is signed in.
 */
public final class AccessToken {
    private final String token;
    private final String applicationId;
    private final String userId;
    private final Date expires;
    private final Date lastRefresh;
    private final Date dataAccessExpirationTime;

    private static AccessToken current;

    public AccessToken(String token, String applicationId, String userId, Date expires, Date lastRefresh, Date dataAccessExpirationTime) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.expires = expires;
        this.lastRefresh = lastRefresh;
        this.dataAccessExpirationTime = dataAccessExpirationTime;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return expires;
    }

    public Date getLastRefresh() {
        return lastRefresh;
    }

    public Date getDataAccessExpirationTime() {
        return dataAccessExpirationTime;
    }
}
