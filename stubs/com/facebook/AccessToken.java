package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's AccessToken: a signed-in user's token, which no one gets here,
 * as sign-in is not available.
 */
public final class AccessToken {
    private final String token;
    private final String applicationId;
    private final String userId;
    private final Date expires;
    private final Date lastRefresh;
    private final Date dataAccessExpirationTime;

    AccessToken(String token, String applicationId, String userId, Date expires, Date lastRefresh, Date dataAccessExpirationTime) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.expires = expires;
        this.lastRefresh = lastRefresh;
        this.dataAccessExpirationTime = dataAccessExpirationTime;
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
