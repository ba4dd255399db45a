package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

import java.util.Map;

/**
 * Stand-in for Login with Amazon's User (vendor SDK, never in a registry): the signed-in user's
 * profile. fetch answers the user that AuthorizationManager signed in, or an error when nobody is.
 */
public class User {
    private final Map<String, String> info;

    User(Map<String, String> info) {
        this.info = info;
    }

    public static void fetch(Context context, Listener<User, AuthError> listener) {
        User user = AuthorizationManager.signedIn;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user != null) {
                listener.onSuccess(user);
            } else {
                listener.onError(new AuthError("Nobody is signed in with Amazon"));
            }
        });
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
