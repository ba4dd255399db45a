/*
 * Drives sign-in with Login with Amazon for a host activity. init creates a RequestContext in
 * obmeLioHelper and registers a listener on it, and onLogin then builds an authorization request
 * from that same context and starts it. The outcome comes back through that listener: cancellation
 * and errors are only logged, and a success is routed through the static bridge to fetchProfile,
 * with the host activity as the context. init must therefore run before onLogin.
 */
package app.social.login;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.galnotra.android.edit.ui.account.amazon.OAuthAmazonProxy;
import com.galnotra.android.zhprint.app.BaseActivity;

import log.Logger;

import com.amazon.identity.auth.device.api.authorization.ProfileScope;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import obmelio.AuthResultCallback;

public class AmazonLoginProxy extends OAuthAmazonProxy {
    public AmazonLoginProxy(BaseActivity activity, AuthResultCallback callback) {
        super(activity, callback);
    }

    /**
     * Static bridge so the anonymous listener can hand the result to the proxy's
     * fetchProfile with an explicit context.
     */
    public static void completeAuthorization(AmazonLoginProxy proxy, Context context, AuthorizeResult result) {
        proxy.fetchProfile(context, result);
    }

    public static BaseActivity getHostActivity(AmazonLoginProxy proxy) {
        return proxy.activity;
    }

    /**
     * Creates the context and its listener; a second call replaces obmeLioHelper with a new
     * RequestContext that carries its own listener.
     */
    @Override
    public void init() {
        // Set the listener
        obmeLioHelper = RequestContext.create(activity);

        obmeLioHelper.registerListener(new AuthorizeListener() {
            @Override
            public void onCancel(final AuthCancellation cancellation) {
                Logger.w("User cancelled authorization");
                Logger.w("Authorization cancelled");
            }

            @Override
            public void onError(final AuthError authError) {
                Logger.e("AuthError during authorization" + authError);
                Logger.e("Error during authorization.  Please try again.");
            }

            @Override
            public void onSuccess(final AuthorizeResult result) {
                Logger.d("UserEmail:%s    \nUserID:%s    \nUserName:%s",
                          result.getUser().getUserEmail(),
                          result.getUser().getUserId(),
                          result.getUser().getUserName());

                Logger.d("onSuccess " + result.toString()
                              + "\t\t At this point we know the authorization completed, "
                              + "so remove the ability to return to the app to sign-in again");
                // AmazonLoginProxy.this is needed because a plain this here would be the anonymous
                // listener; the host activity serves as the Context for fetchProfile.
                completeAuthorization(AmazonLoginProxy.this, getHostActivity(AmazonLoginProxy.this), result);
            }
        });
    }


    /**
     * Requires init() to have run first, since the request is built from obmeLioHelper.
     */
    @Override
    public void onLogin() {
        // Asks for the profile and postal-code scopes only; the request is tied to obmeLioHelper,
        // so the result reaches the listener registered in init.
        final AuthorizeRequest authRequest =
                new AuthorizeRequest.Builder(obmeLioHelper)
                        .addScopes(ProfileScope.profile(), ProfileScope.postalCode())
                        .build();

        AuthorizationManager.authorize(authRequest);
    }

}
