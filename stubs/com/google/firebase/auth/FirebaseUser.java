package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Stand-in for Firebase Auth's FirebaseUser (firebase-auth is not served): a signed-in user.
 */
public abstract class FirebaseUser implements UserInfo {
    public abstract String getPhoneNumber();

    public abstract Uri getPhotoUrl();

    public abstract String getTenantId();

    public abstract List<? extends UserInfo> getProviderData();

    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
