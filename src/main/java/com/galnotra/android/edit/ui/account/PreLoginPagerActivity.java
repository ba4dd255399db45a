/*
 * Runs the pre-login screen, which offers Apple, Google, Facebook, Amazon and email sign-in behind
 * a privacy-agreement checkbox. initView binds the views, wires the clicks and builds one proxy
 * per provider from OAuthProviderHolder. Each proxy callback passes the provider's token to
 * AccountHelper.loginThird with a type code that uses the same numbering as startLogin. A button
 * press goes through showAgree, then startLogin, then an annotated entry method that runs its join
 * point, and finally a companion method that calls the proxy's onLogin. Lifecycle callbacks
 * forward results to the proxies: activity results to Google or Facebook, onResume to Amazon and
 * onDestroy to Apple.
 */
package com.galnotra.android.edit.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.User;
import com.talranex.app.common.R;
import com.talranex.app.common.aop.annotation.NetworkCheck;
import com.talranex.uitils.PreferenceStore;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthCredential;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.account.amazon.OAuthAmazonProxy;
import com.galnotra.android.edit.ui.account.google.OAuthGoogleProxy;
import com.galnotra.android.edit.ui.utils.AccountHelper;
import com.galnotra.android.edit.ui.widget.PrivacyAgreementBottomSheetDialogFragment;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import org.json.JSONObject;

import app.photos.google.GoogleSignInCallback;

import obmelio.AuthResultCallback;

import app.facebook.BaseFacebookLogin;
import app.facebook.LoginCallback;

import apple.auth.AppleSignInCallback;
import apple.auth.AppleSignInHelper;

import app.provider.OAuthProviderHolder;
import app.provider.OAuthProvider2;

import log.Logger;

public class PreLoginPagerActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mButtonAppleLogin;
    private LinearLayout mButtonGoogleLogin;
    private LinearLayout mButtonFacebookLogin;
    private LinearLayout mButtonAmazonLogin;
    private LinearLayout mButtonEmailLogin;
    private LinearLayout mLinearAgree;
    private AppCompatCheckBox mCheckBoxAgreement;
    /**
     * This field is the one every method reads and writes. It is bound to the same view id as
     * mCheckBoxAgreement, so both fields refer to one widget.
     */
    private AppCompatCheckBox checkBoxAgreement;
    private BaseTextView mLoginTips;

    /**
     * All four proxies stay null until initProxy assigns them. They stay null for good when no
     * provider is registered or setup throws partway through.
     */
    private BaseFacebookLogin facebookProxy;
    private OAuthGoogleProxy googleProxy;
    private OAuthAmazonProxy thirdAmazonProxy;
    private AppleSignInHelper thirdAppleProxy;


    /**
     * Stores the caller's simple class name under "intent_from". This class never reads that extra
     * back.
     */
    public static void entranceUI(Activity activity) {
        Intent intent = new Intent(activity, PreLoginPagerActivity.class);
        intent.putExtra("intent_from", activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_pre_login_pager;
    }

    @Override
    public int getStatusBarColor() {
        return com.talranex.resources.R.color.color_F8F8F8;
    }

    @Override
    public int initTopBarBackground() {
        return com.talranex.resources.R.color.windowBackground;
    }

    @Override
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_cancel;
    }

    @Override
    public void initView() {
        checkBoxAgreement = findViewById(R.id.checkBox_agreement);
        mButtonAppleLogin = findViewById(R.id.button_apple_login);
        mButtonGoogleLogin = findViewById(R.id.button_google_login);
        mButtonFacebookLogin = findViewById(R.id.button_facebook_login);
        mButtonAmazonLogin = findViewById(R.id.button_amazon_login);
        mButtonEmailLogin = findViewById(R.id.button_email_login);
        mLinearAgree = findViewById(R.id.linear_agree);
        mCheckBoxAgreement = findViewById(R.id.checkBox_agreement);
        mLoginTips = findViewById(R.id.login_tips);
        initClick();
        // Proxy setup failures are swallowed so the page still opens. Any proxy assigned before
        // the exception stays set and the rest remain null, which onActivityResult does not guard
        // against.
        try {
            initProxy();
        } catch (Exception e) {
        }

        int[] indexs = AccountHelper.getInstance().getGreenIndex();
        AccountHelper.getInstance().initTips(mContext, mLoginTips,indexs);
    }

    private void initClick() {
        mButtonAppleLogin.setOnClickListener(this);
        mButtonGoogleLogin.setOnClickListener(this);
        mButtonFacebookLogin.setOnClickListener(this);
        mButtonAmazonLogin.setOnClickListener(this);
        mButtonEmailLogin.setOnClickListener(this);

        // The stored flag is applied before the listener is attached, so seeding the checkbox does
        // not trigger a write back to UserManager.
        checkBoxAgreement.setChecked(UserManager.getInstance(mContext).isCheckPrivacy());
        checkBoxAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each toggle is saved at once. That keeps the flag that showAgree and onResume
                // read in step with what the user last chose.
                UserManager.getInstance(mContext).setCheckPrivacy(b);
            }
        });
    }

    private void initProxy() {
        // With no provider, the method returns before any proxy is built. Every login button
        // except email then ends in a null-checked no-op.
        OAuthProvider2 provider = OAuthProviderHolder.get();
        if (null == provider) {
            return;
        }
        // Facebook logins are sent as type 3, Google as 2, Amazon as 4 and Apple as 1. These match
        // the typeId values that onClick passes to startLogin.
        facebookProxy = provider.getFacebookProxy(mContext, new LoginCallback() {
            @Override
            public void result(AccessToken accessToken, JSONObject rawAuthObject, Profile lastProfile) {
                if (null != accessToken){
                    String token  = accessToken.getToken();
                    AccountHelper.getInstance().loginThird(mContext, 3,token);
                }
            }
        });
        // When the provider disallows Google, the button is hidden and googleProxy is left null.
        // Both onActivityResult and the Google companion method then see no proxy.
        if (provider.canShowGoogleOAuth()){
            mButtonGoogleLogin.setVisibility(View.VISIBLE);
            googleProxy = provider.getGoogleProxy(mContext, new GoogleSignInCallback() {
                @Override
                public void result(GoogleSignInAccount account, String token, String secretToken) {
                    if (null != token){
                        AccountHelper.getInstance().loginThird(mContext, 2,token);
                    }
                }
            });
        }else{
            mButtonGoogleLogin.setVisibility(View.GONE);
        }
        thirdAmazonProxy = provider.getAmazonProxy(mContext, new AuthResultCallback() {
            @Override
            public void result(User account, AuthorizeResult result) {
                // Only a null result or a null token is rejected. An empty token string is still
                // passed to loginThird.
                if (null != result && null != result.getAccessToken()){
                    String token = result.getAccessToken();
                    AccountHelper.getInstance().loginThird(mContext, 4,token);
                }
            }
        });
        thirdAppleProxy = provider.getAppleProxy(mContext, new AppleSignInCallback() {
            @Override
            public void result(FirebaseUser firebaseUser, AuthResult authResult) {
                if (null != authResult){
                    // Apple sign-in sends the credential's ID token rather than an access token.
                    // It does so only when the credential is an OAuthCredential, and any other
                    // credential type is ignored without a message.
                    if (authResult.getCredential() instanceof OAuthCredential){
                        OAuthCredential credential = (OAuthCredential) authResult.getCredential();
                        if (null != credential.getIdToken()){
                            AccountHelper.getInstance().loginThird(mContext, 1,credential.getIdToken());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.d("requestCode:%d  resultCode:%d",requestCode,resultCode);
        // Only the Google sign-in request code goes to googleProxy. Every other request code,
        // including codes from unrelated activities, goes to facebookProxy. super is called last
        // so the base class still sees every result.
        if (requestCode == OAuthGoogleProxy.CODE_SIGN_IN) {
            googleProxy.onActivityResult(requestCode,resultCode,data);
        }else{
            facebookProxy.onActivityResult(requestCode,resultCode,data);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Both the null check and the catch keep a missing proxy or an Amazon failure from
            // interrupting the resume.
            if (null != thirdAmazonProxy) {
                thirdAmazonProxy.onResume();
            }
        } catch (Exception e) {
            // do nothing
        }
        // The checkbox is re-read from the stored flag on each resume. If the value differs, the
        // listener fires and writes the same value back.
        checkBoxAgreement.setChecked(UserManager.getInstance(mContext).isCheckPrivacy());
    }

    @Override
    public void onHandleBackEvent() {
        //在预登录页点击back键时，设置SkipLogin为true
        PreferenceStore.getInstance().put("skip_login", true);
        // The preference is written before super, so it is already set by the time the base back
        // handling runs.
        super.onHandleBackEvent();
    }

    @Override
    public void onDestroy() {
        // Only the Apple helper is released here. It is skipped when initProxy did not assign
        // it.
        if (null != thirdAppleProxy) {
            thirdAppleProxy.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // A click from any view id not listed below does nothing.
        int btnId = view.getId();
        if (btnId == R.id.button_apple_login) {
            showAgree(1);
        } else if (btnId == R.id.button_google_login) {
            showAgree(2);
        } else if (btnId == R.id.button_facebook_login) {
            showAgree(3);
        } else if (btnId == R.id.button_amazon_login) {
            showAgree(4);
        } else if (btnId == R.id.button_email_login) {
            // The email option opens SignInActivity and does not finish this page.
            Intent intent = new Intent(mContext, SignInActivity.class);
            startActivity(intent);
        }
    }

    private void showAgree(int typeId) {
        // If the box is unchecked, a bottom sheet asks for consent, and no login starts until its
        // listener runs. For example, tapping Google with the box clear shows the sheet. Accepting
        // then sets the box, which saves true through the listener, and calls startLogin(2), which
        // reaches onGoogleSignIn.
        if (!checkBoxAgreement.isChecked()) {
            PrivacyAgreementBottomSheetDialogFragment fragment = new PrivacyAgreementBottomSheetDialogFragment();
            fragment.setData(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBoxAgreement.setChecked(true);
                    startLogin(typeId);
                }
            });
            // getTag() is still null here because the fragment has not been added yet, so the
            // sheet is shown with no tag.
            fragment.show(getSupportFragmentManager(), fragment.getTag());
        }else{
            startLogin(typeId);
        }
    }

    // 1 = Apple, 2 = Google, 3 = Facebook, 4 = Amazon
    private void startLogin(int typeId){
        // Any typeId outside 1 to 4 matches no case and starts nothing.
        switch (typeId) {
            case 1:
                onAppleLoginIn();
                break;
            case 2:
                onGoogleSignIn();
                break;
            case 3:
                onFaceBookLogin();
                break;
            case 4:
                onAmazonLogin();
                break;
        }
    }

    /**
     * Holds the join point for onAmazonLogin, built on first use. The field is volatile so that a
     * thread seeing it non-null also sees a fully configured object.
     */
    private volatile aop.AopJoinPoint onAmazonLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField;

    @NetworkCheck
    @annotations.AopAnnotation(keepName = "onAmazonLogin")
    void onAmazonLogin() {
        // Double-checked locking. The unlocked read is the fast path after the first call, and the
        // re-check while holding the activity's monitor ensures only one join point is ever
        // stored.
        if (onAmazonLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField == null) {
            synchronized (this) {
                if (onAmazonLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField == null) {
                    // The join point receives the invoker class name, this class, the public
                    // method name, the companion method name and this instance. The empty argument
                    // and parameter arrays and the void return class describe the no-argument
                    // signature.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.PreLoginAmazonLoginInvoker", PreLoginPagerActivity.class, "onAmazonLogin", "onAmazonLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.PreLoginAmazonLoginInvoker(), false);
                    onAmazonLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Every call, first or later, goes through joinPointExecute with null arguments.
        // onAmazonLogin never calls its companion method directly.
        onAmazonLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "onAmazonLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP")
    void onAmazonLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP() {
        if (null != thirdAmazonProxy) {
            thirdAmazonProxy.onLogin();
        }
    }

    /**
     * Caches the Apple join point, built the same way as the Amazon one but with
     * PreLoginAppleLoginInvoker.
     */
    private volatile aop.AopJoinPoint onAppleLoginIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField;

    @NetworkCheck
    @annotations.AopAnnotation(keepName = "onAppleLoginIn")
    void onAppleLoginIn() {
        // Uses the same double-checked locking on the activity monitor as onAmazonLogin, so
        // concurrent first calls still store one join point.
        if (onAppleLoginIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField == null) {
            synchronized (this) {
                if (onAppleLoginIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.PreLoginAppleLoginInvoker", PreLoginPagerActivity.class, "onAppleLoginIn", "onAppleLoginIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.PreLoginAppleLoginInvoker(), false);
                    onAppleLoginIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField = joinPoint;
                }
            }
        }
        onAppleLoginIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "onAppleLoginIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP")
    void onAppleLoginIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP() {
        if (null != thirdAppleProxy) {
            thirdAppleProxy.onLogin();
        }
    }

    /**
     * Caches the Facebook join point, which uses FacebookLoginInvoker as its invoke target.
     */
    private volatile aop.AopJoinPoint onFaceBookLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField;

    @NetworkCheck
    @annotations.AopAnnotation(keepName = "onFaceBookLogin")
    void onFaceBookLogin() {
        // Has the same lazy, locked construction as the other entry methods, and the companion
        // name here is the Facebook one.
        if (onFaceBookLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField == null) {
            synchronized (this) {
                if (onFaceBookLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.FacebookLoginInvoker", PreLoginPagerActivity.class, "onFaceBookLogin", "onFaceBookLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.FacebookLoginInvoker(), false);
                    onFaceBookLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField = joinPoint;
                }
            }
        }
        onFaceBookLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "onFaceBookLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP")
    void onFaceBookLogin$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP() {
        if (null != facebookProxy) {
            facebookProxy.onLogin();
        }
    }

    /**
     * Caches the Google join point, which uses GoogleSignInInvoker as its invoke target.
     */
    private volatile aop.AopJoinPoint onGoogleSignIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField;

    @NetworkCheck
    @annotations.AopAnnotation(keepName = "onGoogleSignIn")
    void onGoogleSignIn() {
        // Has the same lazy, locked construction as the other entry methods, keyed to the Google
        // companion method name.
        if (onGoogleSignIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField == null) {
            synchronized (this) {
                if (onGoogleSignIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.GoogleSignInInvoker", PreLoginPagerActivity.class, "onGoogleSignIn", "onGoogleSignIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.GoogleSignInInvoker(), false);
                    onGoogleSignIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField = joinPoint;
                }
            }
        }
        onGoogleSignIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "onGoogleSignIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP")
    void onGoogleSignIn$$a7db65ec9dbb34180ca464ea3d28c47b$$AndroidAOP() {
        if (null != googleProxy) {
            googleProxy.onLogin();
        }
    }
}
