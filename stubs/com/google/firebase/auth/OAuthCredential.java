package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's OAuthCredential (firebase-auth is not served).
 */
public abstract class OAuthCredential extends AuthCredential {
    public abstract String getIdToken();
}
