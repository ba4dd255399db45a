/*
 * Supplies the third-party sign-in helpers, for Facebook, Google, Apple and Amazon, plus a flag
 * for whether Google sign-in may be offered. Each factory method takes the hosting BaseActivity
 * and the callback that receives that platform's result. Shared code reaches the implementation
 * through OAuthProviderHolder.
 */
package app.provider;

import com.galnotra.android.edit.ui.account.amazon.OAuthAmazonProxy;
import com.galnotra.android.edit.ui.account.google.OAuthGoogleProxy;
import com.galnotra.android.zhprint.app.BaseActivity;

import apple.auth.AppleSignInCallback;
import apple.auth.AppleSignInHelper;
import obmelio.AuthResultCallback;
import app.facebook.BaseFacebookLogin;
import app.facebook.LoginCallback;
import app.photos.google.GoogleSignInCallback;

public interface OAuthProvider2 {

    /**
     * Lets callers hide the Google option before asking for its proxy.
     */
    boolean canShowGoogleOAuth();

    BaseFacebookLogin getFacebookProxy(BaseActivity activity, LoginCallback loginCallback);

    OAuthGoogleProxy getGoogleProxy(BaseActivity activity, GoogleSignInCallback signInCallback);

    AppleSignInHelper getAppleProxy(BaseActivity activity, AppleSignInCallback signInCallback);

    OAuthAmazonProxy getAmazonProxy(BaseActivity activity, AuthResultCallback resultCallback);
}
