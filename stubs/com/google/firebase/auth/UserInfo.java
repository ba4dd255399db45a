package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's UserInfo (firebase-auth is not served): a signed-in user's profile
 * at one provider.
 */
public interface UserInfo {
    String getUid();

    String getProviderId();

    String getEmail();

    String getDisplayName();
}
