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
import app.social.login.AmazonLoginProxy;
import app.social.login.FacebookLoginProxy;
import app.social.login.FirebaseInitProxy;
import app.social.login.GoogleLoginProxy;
import obmelio.AuthResultCallback;

/**
 * Builds this app's sign-in proxies (app.social.login), each bound to one activity.
 */
public class OAuthProxyFactory implements OAuthProvider2 {

    @Override
    public boolean canShowGoogleOAuth() {
        return true;
    }

    @Override
    public BaseFacebookLogin getFacebookProxy(BaseActivity activity, LoginCallback loginCallback) {
        return new FacebookLoginProxy(activity, loginCallback);
    }

    @Override
    public OAuthGoogleProxy getGoogleProxy(BaseActivity activity, GoogleSignInCallback signInCallback) {
        return new GoogleLoginProxy(activity, signInCallback);
    }

    @Override
    public AppleSignInHelper getAppleProxy(BaseActivity activity, AppleSignInCallback signInCallback) {
        return new FirebaseInitProxy(activity, signInCallback);
    }

    @Override
    public OAuthAmazonProxy getAmazonProxy(BaseActivity activity, AuthResultCallback resultCallback) {
        return new AmazonLoginProxy(activity, resultCallback);
    }
}
