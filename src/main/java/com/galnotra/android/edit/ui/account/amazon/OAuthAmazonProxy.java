/*
 * Wraps Login with Amazon for a BaseActivity and reports the fetched profile to an
 * AuthResultCallback. Subclasses supply init, which the constructor calls, and onLogin.
 * fetchProfile takes an AuthorizeResult and fetches the User. A successful fetch passes through
 * deliverResult into sendResult, which runs the $$AndroidAOP body through an AopJoinPoint built
 * once per instance; that body logs the profile and calls the callback. A failed fetch gives the
 * callback a null user on the UI thread.
 */
package com.galnotra.android.edit.ui.account.amazon;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.User;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.Map;
import java.util.Set;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import obmelio.AuthResultCallback;
import obmelio.AuthResultInvoker;

import aop.AopJoinPoint;

import log.Logger;

import annotations.AopAnnotation;

import com.amazon.identity.auth.device.api.Listener;

public abstract class OAuthAmazonProxy {
    /**
     * Created lazily in sendResult; volatile so that the double-checked lock publishes only a
     * fully configured point.
     */
    public volatile AopJoinPoint joinPoint;
    public BaseActivity activity;
    /**
     * onResume dereferences this and nothing here assigns it, so a subclass must set it before
     * onResume runs.
     */
    public RequestContext obmeLioHelper;
    public AuthResultCallback callback;

    public OAuthAmazonProxy(BaseActivity mContext, AuthResultCallback callBack) {
        this.activity = mContext;
        this.callback = callBack;
        // Runs after activity and callback are set, so init can use them, but before the
        // subclass's own field initializers have run.
        init();
    }

    /**
     * Static bridge that the anonymous listener in fetchProfile uses to reach the private
     * sendResult.
     */
    public static void deliverResult(OAuthAmazonProxy proxy, User user, AuthorizeResult authorizeResult) {
        proxy.sendResult(user, authorizeResult);
    }

    public abstract void init();

    public void onResume() {
        obmeLioHelper.onResume();
    }

    public abstract void onLogin();

    /**
     * The outcome is only logged; the callback is not told.
     */
    public void logout() {
        AuthorizationManager.signOut(this.activity,
                new Listener<Void, AuthError>() {
                    @Override
                    public void onSuccess(final Void response) {
                        Logger.d("Amazon 登出成功");
                    }

                    @Override
                    public void onError(final AuthError ae) {
                        Logger.e("Amazon 登出失败");
                        Logger.e("Error clearing authorization state.\n%s", ae.toString());
                    }
                });
    }

    // Routes the call through the AOP join point so that @MainThread applies.
    @MainThread
    @AopAnnotation(keepName = "sendResult")
    private void sendResult(User user, AuthorizeResult authorizeResult) {
        try {
            // Double-checked locking: the point is built once per instance and stored only after
            // every setter has run, so no thread sees it half configured.
            if (joinPoint == null) {
                synchronized (this) {
                    if (joinPoint == null) {
                        AopJoinPoint point = new AopJoinPoint("com_galnotra_android_edit_ui_account_amazon_OAuthAmazonProxy$Invoked7083e4a2bd6b163bdfcf058c1f5bc7e",
                                OAuthAmazonProxy.class, "sendResult",
                                "sendResult$$8365029cc3df9c4b59d8d9898b9e41c9$$AndroidAOP", false, this);
                        point.setCutMatchClassNames(new String[0]);
                        point.setArgClasses(new Class[]{User.class, AuthorizeResult.class});
                        point.setParamNames(new String[]{"user", "authorizeResult"});
                        point.setReturnClass(void.class);
                        point.setInvokeMethod(new AuthResultInvoker(), false);
                        joinPoint = point;
                    }
                }
            }
            joinPoint.joinPointExecute(new Object[]{user, authorizeResult}, null);
        } catch (Throwable undeclared$) {
            // rethrow$ passes any Throwable on unchanged, checked ones included, without wrapping
            // it.
            throw rethrow$(undeclared$);
        }
    }

    public void fetchProfile(Context mContext, AuthorizeResult authorizeResult) {
        // On success the profile is delivered through sendResult; on failure the error is logged
        // and the callback is called with a null user on the UI thread.
        User.fetch(mContext, new Listener<User, AuthError>() {
            @Override
            public void onSuccess(final User user) {
                deliverResult(OAuthAmazonProxy.this, user, authorizeResult);
            }

            @Override
            public void onError(final AuthError ae) {
                /* Retrieving the user profile failed. */
                Logger.e("Error retrieving profile information.\nPlease log in again");
                activity.runOnUiThread(() -> callback.result(null, authorizeResult));
            }
        });
    }

    @AopAnnotation(keepName = "sendResult$$8365029cc3df9c4b59d8d9898b9e41c9$$AndroidAOP")
    public final void sendResult$$8365029cc3df9c4b59d8d9898b9e41c9$$AndroidAOP(User user, AuthorizeResult authorizeResult) {
        logProfile(user.getUserName(), user.getUserEmail(),
                user.getUserId(), user.getUserPostalCode(), user.getUserInfo(),
                authorizeResult.getAccessToken());
        callback.result(user, authorizeResult);
    }

    public final void logProfile(final String userName, final String email,
                                   String account, final String zipCode, final Map<String, String> buyerString, final String accessToken) {
        // Builds one multi-line message, with the fixed fields first and then one line per
        // userInfo entry in the map's keySet order, and logs it in a single call; buyerString must
        // be non-null.
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("Welcome, %s!\n", userName));
        sb.append(String.format("Your email is %s\n", email));
        sb.append(String.format("Your zipCode is %s\n", zipCode));
        sb.append(String.format("Your account is %s\n", account));
        sb.append(String.format("Your accessToken is %s\n", maskSecret(accessToken)));
        Set<String> strings = buyerString.keySet();
        String format;
        for (String string : strings) {
            format = String.format("Your userInfo is %s  ==  %s\n", string, buyerString.get(string));
            sb.append(format);
        }
        Logger.d("Profile Response: " + sb.toString());
    }

    // Keeps credentials out of the log output.
    private static String maskSecret(String value) {
        // A null token stays null in the log; any other value prints as three asterisks.
        return value == null ? null : "***";
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave without being declared. The
     * RuntimeException return type only lets callers write throw rethrow$(...), so the compiler
     * sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
