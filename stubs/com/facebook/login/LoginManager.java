package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Facebook SDK's LoginManager (sign-in is not rebuilt). It signs in the phone's one Facebook user,
 * id USER_ID ("100000000000001") and name USER_NAME ("Robin Reader"): a login answers the callback last registered
 * with onSuccess, on the main thread, as the real login reports after its screen closes. Its LoginResult's
 * AccessToken is "facebook:" and the user's id, which tells the app's server (its stand-in) who signed in, as
 * Facebook tells a real server; the user is then the current profile, and the Graph API answers "me" for that token.
 * Logging out signs the user out.
 */
public final class LoginManager {
    public static final String USER_ID = "100000000000001";
    public static final String USER_NAME = "Robin Reader";
    /** The Facebook app that the stand-in signs in to. */
    static final String APP_ID = "100000000000000";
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

    @SuppressWarnings("unchecked")
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Date now = new Date();
        AccessToken token = new AccessToken("facebook:" + USER_ID, APP_ID, USER_ID,
                new Date(now.getTime() + TimeUnit.DAYS.toMillis(60)), now, new Date(now.getTime() + TimeUnit.DAYS.toMillis(90)));
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(USER_ID, USER_NAME));
        CallbackManager.Holder holder = registered.get();
        if (holder != null && holder.callback != null) {
            FacebookCallback<LoginResult> callback = (FacebookCallback<LoginResult>) holder.callback;
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new LoginResult(token, null)));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
