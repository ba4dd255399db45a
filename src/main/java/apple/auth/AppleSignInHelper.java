/*
 * Runs an OAuth sign-in with the "apple.com" provider through FirebaseAuth and passes the
 * signed-in user to an AppleSignInCallback. The constructor stores the host activity and callback,
 * then calls the subclass hook init(). onLogin() decides whether to sign out first and then calls
 * startSignIn. startSignIn registers an auth state listener that only logs user and token details,
 * builds provider options with createProviderBuilder, and launches the sign-in activity. The
 * listener lives in a field shared by startSignIn and onDestroy, so onDestroy must run when the
 * host goes away to unregister it and sign out of an unfinished attempt.
 */
package apple.auth;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.talranex.uitils.DateUtils2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.OAuthCredential;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import log.Logger;

import app.locale.AppLanguage;

import util.StringUtils2;

/**
 * 苹果的第三方登录
 */
public abstract class AppleSignInHelper {
    /**
     * Host activity that launches the provider flow; the token and failure listeners are bound to
     * it, so Play services drops them when it stops.
     */
    public BaseActivity activity;
    /**
     * May be null; the success path checks it before calling result.
     */
    public AppleSignInCallback callback;
    /**
     * Holds the single listener this helper has registered; each startSignIn replaces it and
     * onDestroy clears it.
     */
    private FirebaseAuth.AuthStateListener authStateListener;

    public AppleSignInHelper(BaseActivity mContext, AppleSignInCallback callBack) {
        activity = mContext;
        callback = callBack;

        // init() runs inside this constructor, before any subclass field initializers, so an
        // override must not depend on the subclass's own fields already being set.
        init();
    }

    public abstract void init();

    public void logout() {
        FirebaseAuth.getInstance()
                .removeAuthStateListener(new FirebaseAuth.AuthStateListener() {
                    @Override
                    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                        Logger.d("onAuthStateChanged:" + firebaseAuth.toString());
                    }
                });
    }

    /**
     * Unregisters the stored listener first, so no logging runs after teardown, then signs out
     * only when a provider flow is still in progress.
     */
    public void onDestroy() {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
            authStateListener = null;
        }
        // FirebaseAuth returns a task here only while an earlier provider sign-in has not yet been
        // delivered; otherwise it is null.
        Task<AuthResult> pending = firebaseAuth.getPendingAuthResult();
        if (pending != null && !pending.isComplete()) {
            firebaseAuth.signOut();
            Logger.d("FirebaseAuth 取消未完成的 Apple 登录请求");
        }
    }

    /**
     * All three branches end in startSignIn and differ only in whether signOut runs first: it runs
     * when there is no pending result or when the pending one is neither cancelled nor complete,
     * and is skipped for a finished or cancelled one.
     */
    public void onLogin() {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        Task<AuthResult> pending = firebaseAuth.getPendingAuthResult();
        if (pending != null) {
            if (!pending.isCanceled() && !pending.isComplete()) {//未登录,或者未登录完成
                Logger.d("pending.isCanceled():%b  ,pending.isComplete():%b", pending.isCanceled(), pending.isComplete());
                firebaseAuth.signOut();//在次退出一次
                startSignIn(firebaseAuth, pending);
            } else {
                Logger.d("FirebaseAuth 上次 Apple 登录已完成或取消，重新尝试登录");
                startSignIn(firebaseAuth, pending);
            }
        } else {
            Logger.d("FirebaseAuth pending == null");
            firebaseAuth.signOut();
            startSignIn(firebaseAuth, firebaseAuth.getPendingAuthResult());
        }
    }

    /**
     * Each call builds a new builder with a fresh nonce, so a builder should not be reused across
     * attempts.
     */
    public final OAuthProvider.Builder createProviderBuilder() {
        OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");
        List<String> scopes = new ArrayList<>();
        scopes.add("email");
        scopes.add("name");

        provider.setScopes(scopes);
        Logger.d("当前APP语言:%s", AppLanguage.getAppLanguageString());
        Logger.d("locale:%s    locale:%s", AppLanguage.getAppLanguage().getCountry(), AppLanguage.getAppLanguage().getLanguage());
        // Picks the provider UI language: a country of TW, for example zh_TW, sets both locale
        // parameters to "en"; a locale such as fr_FR sends its language code "fr" instead.
        if (
                StringUtils2.equalsIgnoreCase(AppLanguage.getAppLanguage().getCountry()
                        , Locale.TAIWAN.getCountry())
                        || AppLanguage.getAppLanguage() == Locale.TRADITIONAL_CHINESE
                        || AppLanguage.getAppLanguage().getLanguage().equalsIgnoreCase("zh-TW")
        )//繁体中文 显示英文,否则使用应用语言
        {
            provider.addCustomParameter("locale", "en");
            provider.addCustomParameter("ui_locale", "en");
        } else {
            provider.addCustomParameter("locale", AppLanguage.getAppLanguage().getLanguage());
            provider.addCustomParameter("ui_locale", AppLanguage.getAppLanguage().getLanguage());
        }
        // A new random value per build lets the provider tie the returned token to this one
        // request.
        provider.addCustomParameter("nonce", generateNonce());

        // The OpenID Connect "consent" prompt asks the provider to show its consent screen on
        // every attempt.
        provider.addCustomParameter("prompt", "consent");


        return provider;
    }

    /**
     * Creates a random string for nonce.
     *
     * @return Returns 16 random bytes as an unpadded Base64 string.
     */
    public final String generateNonce() {
        // 16 bytes are 128 bits, which Base64 without padding writes as 22 characters; NO_WRAP
        // keeps them on one line.
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        return Base64.encodeToString(nonce, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * The pending task argument is not read here; the flow always starts a new provider sign-in.
     */
    public final void startSignIn(FirebaseAuth firebaseAuth, Task<AuthResult> pending) {

        // The listener from a previous sign-in attempt is replaced; the current one is removed in
        // onDestroy.
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    Logger.d("Email:%s", user.getEmail());
                    Logger.d("DisplayName:%s", user.getDisplayName());
                    for (UserInfo providerDatum : user.getProviderData()) {
                        Logger.d("providerDatum:%s", providerDatum.toString());
                    }
                    Logger.d("PhotoUrl:%s", user.getPhotoUrl() == null ? "null" : user.getPhotoUrl().toString());
                    Logger.d("PhoneNumber:%s", user.getPhoneNumber());
                    Logger.d("Uid:%s", user.getUid());

                    // Passing false returns the cached ID token unless it has expired, so no
                    // refresh is forced.
                    Task<GetTokenResult> idToken = user.getIdToken(false);
                    idToken.addOnCompleteListener(activity, new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                GetTokenResult result = idToken.getResult();

                                // Firebase reports these timestamps in seconds, hence the
                                // multiplication by 1000 for Date milliseconds; for example, 3600
                                // becomes 3,600,000 ms.
                                long authTimestamp = result.getAuthTimestamp();
                                long expirationTimestamp = result.getExpirationTimestamp();
                                String signInProvider = result.getSignInProvider();
                                long issuedAtTimestamp = result.getIssuedAtTimestamp();
                                Logger.d("ExpirationTimestamp:%d\nauthTimestamp:%d\nsignInProvider:%s\nIssued:%d\ntoken颁发时间:%s\ntoken过期时间:%s", expirationTimestamp, authTimestamp, signInProvider, issuedAtTimestamp, DateUtils2.getDateTimeFormat().format(new Date(authTimestamp * 1000)), DateUtils2.getDateTimeFormat().format(new Date(expirationTimestamp * 1000)));
                            }
                        }
                    });
                } else {
                    // A null current user reaches this branch, for example after the signOut calls
                    // in onLogin or onDestroy.
                    Logger.w("onAuthStateChanged:%s    FirebaseApp:%s", firebaseAuth.getApp().getName(), firebaseAuth.getApp().toString());
                }


            }
        };
        // Firebase also calls the listener right after registration with the current state, so one
        // log pass can run before the sign-in finishes.
        firebaseAuth.addAuthStateListener(authStateListener);

        OAuthProvider.Builder providerBuilder = createProviderBuilder();//拼装登录选项
        // The success listener is added without the activity and is not removed when it stops;
        // only the failure listener is activity-scoped.
        firebaseAuth.startActivityForSignInWithProvider(activity, providerBuilder.build())
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        Logger.d("onSuccess:%s", authResult.toString());

                        // The cast relies on the provider flow returning an OAuth credential; a
                        // different credential type would throw ClassCastException here.
                        OAuthCredential credential = (OAuthCredential) authResult.getCredential();
                        Logger.d("provider:%s,\nsignInMethod:%s",
                                credential.getProvider(),
                                credential.getSignInMethod());

                        // The callback receives the user now current in FirebaseAuth, not
                        // authResult.getUser(), and is skipped if that is null.
                        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                        if (firebaseUser != null) {
                            if (callback != null) {
                                callback.result(firebaseUser, authResult);
                            }
                        }

                        // This user object is only logged and does not affect what the callback
                        // received.
                        FirebaseUser user = authResult.getUser();
                        if (user != null) {

                            Logger.d("email:%s\ndisplayName:%s\nuid:%s\nphoneNumber:%s\ntenantId:%s\nproviderId:%s",
                                    user.getEmail(),
                                    user.getDisplayName(),
                                    user.getUid(),
                                    user.getPhoneNumber(),
                                    user.getTenantId(),
                                    user.getProviderId());
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Failures are only logged; the callback is never invoked, so a caller
                        // gets no signal that the sign-in failed or was cancelled.
                        Logger.e(e.getLocalizedMessage());
                    }
                });
    }
}
