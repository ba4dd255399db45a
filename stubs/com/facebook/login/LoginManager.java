package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager. Plain stand-in: sign-in is not available, so no
 * one is signed in, and a login answers the callback last registered with an error saying so, on
 * the main thread, as the real login reports after its screen closes. Logging out, with no one
 * signed in, does nothing.
 */
public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private WeakReference<CallbackManager.Holder> registered = new WeakReference<>(null);

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        CallbackManager.Holder holder = (CallbackManager.Holder) callbackManager;
        holder.callback = callback;
        registered = new WeakReference<>(holder);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        CallbackManager.Holder holder = registered.get();
        if (holder != null && holder.callback != null) {
            FacebookCallback<?> callback = holder.callback;
            new Handler(Looper.getMainLooper()).post(() -> callback.onError(new FacebookException("Facebook sign-in is not available")));
        }
    }

    public void logOut() {
    }
}
