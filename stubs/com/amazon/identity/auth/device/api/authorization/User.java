package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

import java.util.Map;

/**
 * Stand-in for Login with Amazon's User (vendor SDK, never in a registry): the signed-in user's
 * profile. Nobody is signed in here, so fetch answers with an error.
 */
public class User {
    private final Map<String, String> info;

    User(Map<String, String> info) {
        this.info = info;
    }

    public static void fetch(Context context, Listener<User, AuthError> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AuthError(AuthorizationManager.NOT_AVAILABLE)));
    }

    public String getUserId() {
        return info.get("user_id");
    }

    public String getUserName() {
        return info.get("name");
    }

    public String getUserEmail() {
        return info.get("email");
    }

    public String getUserPostalCode() {
        return info.get("postal_code");
    }

    public Map<String, String> getUserInfo() {
        return info;
    }
}
