package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/**
 * Stand-in for Login with Amazon's AuthorizationManager (vendor SDK, never in a registry). Plain
 * stand-in: sign-in is not available, so authorize answers every listener of the request's context
 * with an error saying so; signing out, with nobody signed in, succeeds.
 */
public final class AuthorizationManager {
    static final String NOT_AVAILABLE = "Login with Amazon is not available";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        for (AuthorizeListener listener : request.getRequestContext().getListeners()) {
            MAIN.post(() -> listener.onError(new AuthError(NOT_AVAILABLE)));
        }
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        MAIN.post(() -> listener.onSuccess(null));
    }
}
