package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Login with Amazon's AuthorizationManager (vendor SDK, never in a registry). Plain
 * stand-in: it signs in the phone's one Amazon user, id {@value #USER_ID}, name {@value #USER_NAME}.
 * authorize answers every listener of the request's context with that user and an access token
 * "amazon:" + the user's id, which tells the app's server which Amazon user it is; signOut signs
 * the user out. Answers come on the main thread.
 */
public final class AuthorizationManager {
    public static final String USER_ID = "amzn1.account.AF2PHONEUSER7QX4LDM5N3Z";
    public static final String USER_NAME = "Amazon Phone User";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    static volatile User signedIn;

    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        Map<String, String> info = new HashMap<>();
        info.put("user_id", USER_ID);
        info.put("name", USER_NAME);
        User user = new User(info);
        signedIn = user;
        for (AuthorizeListener listener : request.getRequestContext().getListeners()) {
            MAIN.post(() -> listener.onSuccess(new AuthorizeResult("amazon:" + USER_ID, user)));
        }
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        signedIn = null;
        MAIN.post(() -> listener.onSuccess(null));
    }
}
