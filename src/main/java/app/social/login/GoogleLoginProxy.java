/*
 * Prepares Google sign-in for a host activity by building sign-in options and storing the
 * resulting GoogleSignInClient in the inherited client field.
 */
package app.social.login;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.alsarel.printer.R;
import com.galnotra.android.edit.ui.account.google.OAuthGoogleProxy;
import com.galnotra.android.zhprint.app.BaseActivity;

import app.photos.google.GoogleSignInCallback;

public class GoogleLoginProxy extends OAuthGoogleProxy {
    public GoogleLoginProxy(BaseActivity activity, GoogleSignInCallback callback) {
        super(activity, callback);
    }

    @Override
    public void init() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .requestEmail()
                .requestIdToken(activity.getString(R.string.server_client_id))
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"),
                        new Scope("https://www.googleapis.com/auth/userinfo.profile"),
                        new Scope("profile"),
                        new Scope("openid"),
                        new Scope("email"),
                        new Scope("https://www.googleapis.com/auth/userinfo.profile"))
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        client = GoogleSignIn.getClient(activity, gso);
    }
}
