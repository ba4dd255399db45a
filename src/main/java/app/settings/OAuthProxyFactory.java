package app.settings;

import com.galnotra.android.edit.ui.account.amazon.OAuthAmazonProxy;
import com.galnotra.android.edit.ui.account.google.OAuthGoogleProxy;
import com.galnotra.android.zhprint.app.BaseActivity;

import apple.auth.AppleSignInCallback;
import apple.auth.AppleSignInHelper;
import app.facebook.BaseFacebookLogin;
import app.facebook.LoginCallback;
import app.photos.google.GoogleSignInCallback;
import app.provider.OAuthProvider2;
import obmelio.AuthResultCallback;

/**
 * Builds this app's sign-in proxies, each bound to one activity.
 */
public class OAuthProxyFactory implements OAuthProvider2 {

    @Override
    public boolean canShowGoogleOAuth() {
        return true;
    }

    @Override
    public BaseFacebookLogin getFacebookProxy(BaseActivity activity, LoginCallback loginCallback) {
        return new BaseFacebookLogin(activity, loginCallback);
    }

    @Override
    public OAuthGoogleProxy getGoogleProxy(BaseActivity activity, GoogleSignInCallback signInCallback) {
        return new OAuthGoogleProxy(activity, signInCallback);
    }

    @Override
    public AppleSignInHelper getAppleProxy(BaseActivity activity, AppleSignInCallback signInCallback) {
        return new AppleSignInHelper(activity, signInCallback);
    }

    @Override
    public OAuthAmazonProxy getAmazonProxy(BaseActivity activity, AuthResultCallback resultCallback) {
        return new OAuthAmazonProxy(activity, resultCallback);
    }
}
