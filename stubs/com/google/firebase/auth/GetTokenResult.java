package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's GetTokenResult (firebase-auth is not served).
 */
public interface GetTokenResult {
    String getToken();

    long getAuthTimestamp();

    long getExpirationTimestamp();

    long getIssuedAtTimestamp();

    String getSignInProvider();
}
