package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthCredential (firebase-auth is not served).
 */
public abstract class AuthCredential {
    public abstract String getProvider();

    public abstract String getSignInMethod();
}
