/*
 * Shows whether the signed-in user has Apple, Google, Facebook and Amazon accounts linked, and
 * lets each row link or unlink its provider. initView gets one sign-in proxy per provider from
 * OAuthProviderHolder. Each proxy's callback passes the provider token to
 * AccountHelper.bindAccount with a type code: 1 Apple, 2 Google, 3 Facebook, 4 Amazon. Each click
 * handler reads the stored user from UserManager: a blank provider id starts that provider's
 * sign-in, and any other value starts the confirm-and-unbind flow. AccountHelper reports the
 * outcome through onBind, which redraws the rows from the user bean and, after an unbind, logs the
 * provider session out.
 */
package com.galnotra.android.edit.ui.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.User;
import com.talranex.app.common.aop.annotation.NetworkCheck;
import com.talranex.data.AppUser;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthCredential;
import com.galnotra.android.edit.ui.account.amazon.OAuthAmazonProxy;
import com.galnotra.android.edit.ui.account.google.OAuthGoogleProxy;
import com.galnotra.android.edit.ui.utils.AccountHelper;
import com.galnotra.android.edit.ui.utils.DialogUtils;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.photos.google.GoogleSignInCallback;

import obmelio.AuthResultCallback;

import app.facebook.BaseFacebookLogin;
import app.facebook.LoginCallback;

import log.Logger;

import apple.auth.AppleSignInHelper;
import apple.auth.AppleSignInCallback;

import app.provider.OAuthProviderHolder;
import app.provider.OAuthProvider2;

/**
 * Implements AccountHelper.BindCallback and passes itself to every bindAccount and unbindAccount
 * call, so each outcome comes back to onBind.
 */
public class ThirdSignInActivity extends BaseActivity implements AccountHelper.BindCallback {
    /**
     * Provider proxies, assigned once in initView; googleProxy stays null when Google sign-in is
     * not offered, which is why Google calls are null-checked.
     */
    private BaseFacebookLogin facebookProxy;
    private OAuthGoogleProxy googleProxy;
    private OAuthAmazonProxy thirdAmazonProxy;
    private AppleSignInHelper thirdAppleProxy;

    /**
     * Checked text views whose text and checked state are both set from the user bean in initData.
     */
    private AppCompatCheckedTextView mTextAppleBind;
    private RelativeLayout mGoogleSignInRl;
    private AppCompatCheckedTextView mTextGoogleBind;
    private AppCompatCheckedTextView mTextFacebookBind;
    private AppCompatCheckedTextView mTextAmazonBind;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_third_sign_in;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_login_third_title);
    }

    @Override
    public void initView() {
        mTextAppleBind = findViewById(com.talranex.app.common.R.id.text_apple_bind);
        mGoogleSignInRl = findViewById(com.talranex.app.common.R.id.act_tsi_google_rl);
        mTextGoogleBind = findViewById(com.talranex.app.common.R.id.text_google_bind);
        mTextFacebookBind = findViewById(com.talranex.app.common.R.id.text_facebook_bind);
        mTextAmazonBind = findViewById(com.talranex.app.common.R.id.text_amazon_bind);

        // All four proxies come from the provider this holder returns, so it decides which
        // implementations and whether Google is offered.
        OAuthProvider2 oAuthProvider = OAuthProviderHolder.get();

        // Facebook binds as type 3 with the access token string; the JSON object and profile are
        // only logged and may be null.
        facebookProxy = oAuthProvider.getFacebookProxy(mContext, new LoginCallback() {
            @Override
            public void result(AccessToken accessToken, JSONObject object, Profile mProfile) {

                Logger.d(object != null ? object.toString() : "null");
                Logger.d(mProfile != null ? mProfile.toString() : "null");

                AccountHelper.getInstance().bindAccount(mContext, 3,
                        accessToken.getToken(), ThirdSignInActivity.this);
            }
        });

        // When Google OAuth can't be shown, the whole Google row is hidden and googleProxy is not
        // created.
        if (oAuthProvider.canShowGoogleOAuth()) {
            mGoogleSignInRl.setVisibility(View.VISIBLE);
            googleProxy = oAuthProvider.getGoogleProxy(mContext, new GoogleSignInCallback() {
                @Override
                public void result(GoogleSignInAccount account, String token, String id) {
                    AccountHelper.getInstance().bindAccount(mContext, 2,
                            token, ThirdSignInActivity.this);
                }
            });
        } else {
            mGoogleSignInRl.setVisibility(View.GONE);
        }

        // Amazon binds as type 4 with the access token from the authorization result; the user
        // object is only logged.
        thirdAmazonProxy = oAuthProvider.getAmazonProxy(mContext, new AuthResultCallback() {
            @Override
            public void result(User user, AuthorizeResult mAuthorizationResult) {
                Logger.d(user);
                Logger.d(mAuthorizationResult);
                String accessToken = mAuthorizationResult.getAccessToken();
                AccountHelper.getInstance().bindAccount(mContext, 4,
                        accessToken, ThirdSignInActivity.this);
            }
        });

        // Apple binds as type 1; the credential is cast to OAuthCredential and its ID token, not
        // an access token, is sent.
        thirdAppleProxy = oAuthProvider.getAppleProxy(mContext, new AppleSignInCallback() {
            @Override
            public void result(FirebaseUser mFirebaseUser, AuthResult result) {
                OAuthCredential credential = (OAuthCredential) result.getCredential();

                Logger.d(mFirebaseUser.toString());
                Logger.d(result.toString());

                AccountHelper.getInstance().bindAccount(mContext, 1,
                        credential.getIdToken(), ThirdSignInActivity.this);
            }
        });

        // Runs after every proxy exists, so the first drawing of the rows already matches the
        // stored user.
        initData();
    }

    /**
     * Every row follows one rule: an id that StringUtils.isBlank rejects, that is null, empty or
     * whitespace only such as "  ", shows the not-bound text and stays unchecked; any other id
     * shows the bound text and is checked.
     */
    private void initData() {
        AppUser appUser = UserManager.getInstance(mContext).getUserBean();

        mTextAppleBind.setText(StringUtils.isBlank(appUser.getAppleId())
                ? com.talranex.resources.R.string.str_login_not_bind : com.talranex.resources.R.string.str_login_third_bind);

        mTextGoogleBind.setText(StringUtils.isBlank(appUser.getGoogleId())
                ? com.talranex.resources.R.string.str_login_not_bind : com.talranex.resources.R.string.str_login_third_bind);

        mTextFacebookBind.setText(StringUtils.isBlank(appUser.getFacebookId())
                ? com.talranex.resources.R.string.str_login_not_bind : com.talranex.resources.R.string.str_login_third_bind);

        mTextAmazonBind.setText(StringUtils.isBlank(appUser.getAmazonId())
                ? com.talranex.resources.R.string.str_login_not_bind : com.talranex.resources.R.string.str_login_third_bind);

        // Checked state uses the same blank test as the text above, so label and check mark always
        // agree.
        mTextAppleBind.setChecked(!StringUtils.isBlank(appUser.getAppleId()));
        mTextGoogleBind.setChecked(!StringUtils.isBlank(appUser.getGoogleId()));
        mTextFacebookBind.setChecked(!StringUtils.isBlank(appUser.getFacebookId()));
        mTextAmazonBind.setChecked(!StringUtils.isBlank(appUser.getAmazonId()));
    }

    /**
     * 解除绑定。
     *
     * @param type 账号类型：1 Apple，2 Google，3 Facebook，4 Amazon
     */
    private void unBindAccount(final int type) {
        // When AccountHelper reports this is the last account, only the not-available dialog
        // appears and nothing is unbound.
        if (AccountHelper.getInstance().isLastAccount()) {
            DialogUtils.showNotAvailableDialog(mContext);
        } else {
            // Unbinding waits for the listener passed to the confirm dialog; until it is called,
            // nothing changes locally or on the server.
            DialogUtils.showUnBindAccountDialog(mContext, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For Google, Facebook and Amazon the local provider session is logged out
                    // before the unbind request; Apple is only logged out later, in onBind.
                    switch (type) {
                        case 1:
                            AccountHelper.getInstance().unbindAccount(mContext, 1,
                                    ThirdSignInActivity.this);
                            break;
                        case 2:
                            if (googleProxy != null) {
                                googleProxy.logout();
                            }

                            AccountHelper.getInstance().unbindAccount(mContext, 2,
                                    ThirdSignInActivity.this);
                            break;
                        case 3:
                            facebookProxy.logout();
                            AccountHelper.getInstance().unbindAccount(mContext, 3,
                                    ThirdSignInActivity.this);
                            break;

                        case 4:
                            thirdAmazonProxy.logout();
                            AccountHelper.getInstance().unbindAccount(mContext, 4,
                                    ThirdSignInActivity.this);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Holds the join point for onAppleBind; built on first click and reused for the life of this
     * activity instance.
     */
    private volatile aop.AopJoinPoint onAppleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField;

    @NetworkCheck
    @annotations.AopAnnotation(keepName = "onAppleBind")
    public void onAppleBind(View view) {
        // Double-checked locking on this activity: the volatile field lets later callers see a
        // fully configured join point, and the inner check stops two racing callers from each
        // building one.
        if (onAppleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField == null) {
            synchronized (this) {
                if (onAppleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField == null) {
                    // The invoker class and the target method
                    // onAppleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP are named by
                    // strings, so renaming that method also needs this string and its keepName
                    // value changed.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.AppleBindInvoker", ThirdSignInActivity.class, "onAppleBind", "onAppleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{View.class});
                    joinPoint.setParamNames(new String[]{"view"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.AppleBindInvoker(), false);
                    onAppleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The view is passed as the only argument, matching the argument classes and parameter
        // names set above.
        onAppleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField.joinPointExecute(new Object[]{view}, null);
    }

    /**
     * Apple
     */
    @annotations.AopAnnotation(keepName = "onAppleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP")
    public void onAppleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP(View view) {
        // The Apple id in the stored user picks the direction: blank starts Apple sign-in, whose
        // result arrives in the Apple callback from initView; otherwise the unbind flow runs with
        // type 1.
        AppUser userBean = UserManager.getInstance(mContext).getUserBean();

        if (StringUtils.isBlank(userBean.getAppleId())) {
            thirdAppleProxy.onLogin();
        } else {
            unBindAccount(1);
        }
    }

    /**
     * Same lazily built join point as the Apple one, here for onGoogleBind.
     */
    private volatile aop.AopJoinPoint onGoogleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField;

    @NetworkCheck
    @annotations.AopAnnotation(keepName = "onGoogleBind")
    public void onGoogleBind(View view) {
        if (onGoogleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField == null) {
            synchronized (this) {
                if (onGoogleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField == null) {
                    // Points at GoogleBindInvoker and the Google target method by name.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.GoogleBindInvoker", ThirdSignInActivity.class, "onGoogleBind", "onGoogleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{View.class});
                    joinPoint.setParamNames(new String[]{"view"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.GoogleBindInvoker(), false);
                    onGoogleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField = joinPoint;
                }
            }
        }
        onGoogleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField.joinPointExecute(new Object[]{view}, null);
    }

    /**
     * Google
     */
    @annotations.AopAnnotation(keepName = "onGoogleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP")
    public void onGoogleBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP(View view) {
        // A blank Google id starts sign-in through googleProxy; the token comes back in the Google
        // callback and is bound as type 2, otherwise type 2 is unbound.
        AppUser bean = UserManager.getInstance(mContext).getUserBean();

        if (StringUtils.isBlank(bean.getGoogleId())) {
            googleProxy.onLogin();
        } else {
            unBindAccount(2);
        }
    }

    /**
     * Join point for onFacebookBind, built once under the same locking scheme.
     */
    private volatile aop.AopJoinPoint onFacebookBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField;

    @NetworkCheck
    @annotations.AopAnnotation(keepName = "onFacebookBind")
    public void onFacebookBind(View view) {
        if (onFacebookBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField == null) {
            synchronized (this) {
                if (onFacebookBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField == null) {
                    // Points at FacebookBindInvoker and the Facebook target method by name.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.FacebookBindInvoker", ThirdSignInActivity.class, "onFacebookBind", "onFacebookBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{View.class});
                    joinPoint.setParamNames(new String[]{"view"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.FacebookBindInvoker(), false);
                    onFacebookBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField = joinPoint;
                }
            }
        }
        onFacebookBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField.joinPointExecute(new Object[]{view}, null);
    }

    /**
     * Facebook
     */
    @annotations.AopAnnotation(keepName = "onFacebookBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP")
    public void onFacebookBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP(View view) {
        // A blank Facebook id starts Facebook sign-in, finished through onActivityResult and the
        // Facebook callback; otherwise type 3 is unbound.
        AppUser userBean = UserManager.getInstance(mContext).getUserBean();

        if (StringUtils.isBlank(userBean.getFacebookId())) {
            facebookProxy.onLogin();
        } else {
            unBindAccount(3);
        }
    }

    /**
     * Join point for onAmazonBind, built once under the same locking scheme.
     */
    private volatile aop.AopJoinPoint onAmazonBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField;

    @NetworkCheck
    @annotations.AopAnnotation(keepName = "onAmazonBind")
    public void onAmazonBind(View view) {
        if (onAmazonBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField == null) {
            synchronized (this) {
                if (onAmazonBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField == null) {
                    // Points at ThirdSignInAmazonBindInvoker and the Amazon target method by name.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.ThirdSignInAmazonBindInvoker", ThirdSignInActivity.class, "onAmazonBind", "onAmazonBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{View.class});
                    joinPoint.setParamNames(new String[]{"view"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.ThirdSignInAmazonBindInvoker(), false);
                    onAmazonBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField = joinPoint;
                }
            }
        }
        onAmazonBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOPField.joinPointExecute(new Object[]{view}, null);
    }

    @annotations.AopAnnotation(keepName = "onAmazonBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP")
    public void onAmazonBind$$4e5cde316a9bf2a81df2005ff541057e$$AndroidAOP(View view) {
        // A blank Amazon id starts Amazon sign-in, whose result reaches the Amazon callback;
        // otherwise type 4 is unbound.
        AppUser userBean = UserManager.getInstance(mContext).getUserBean();

        if (StringUtils.isBlank(userBean.getAmazonId())) {
            thirdAmazonProxy.onLogin();
        } else {
            unBindAccount(4);
        }
    }

    @Override
    public void onDestroy() {
        // Only the Apple helper receives a destroy call; it is released before the activity's own
        // teardown.
        if (null != thirdAppleProxy) {
            thirdAppleProxy.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards every resume to the Amazon proxy after the base class has resumed.
        thirdAmazonProxy.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A Google sign-in result goes to googleProxy only when its request code matches and it
        // was not cancelled; every other result, a cancelled Google one included, goes to the
        // Facebook proxy.
        if (requestCode == OAuthGoogleProxy.CODE_SIGN_IN && resultCode != RESULT_CANCELED) {
            if (googleProxy != null) {
                googleProxy.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            facebookProxy.onActivityResult(requestCode, resultCode, data);
        }

        // The base class sees the result after the proxies have handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定状态改变的回调 ； 简单处理，当绑定成功的时候，刷新绑定图标的同时，并不会去获取用户信息
     */
    @Override
    public void onBind(int typeId, boolean bind) {
        // Called by AccountHelper after both binds and unbinds; typeId uses the same 1 to 4 codes
        // as bindAccount.
        Logger.d("typeId:%d   ,bind:%b", typeId, bind);

        // Refreshes on every outcome, success or not, so the rows follow whatever the stored user
        // now holds.
        refreshBindState();

        // Only an unbind logs out a provider session; Google, Facebook and Amazon were already
        // logged out in unBindAccount, so this is their second logout, and Apple's only one.
        if (!bind) {
            switch (typeId) {
                case 1:
                    thirdAppleProxy.logout();
                    break;
                case 2:
                    if (googleProxy != null) {
                        googleProxy.logout();
                    }
                    break;
                case 3:
                    facebookProxy.logout();
                    break;
                case 4:
                    thirdAmazonProxy.logout();
                    break;
                // An unknown typeId only triggers the refresh above.
                default:
                    break;
            }
        }
    }

    /**
     * Join point for refreshBindState; it takes no arguments.
     */
    private volatile aop.AopJoinPoint refreshBindState$$d8149949afb9116dc6614d23692103b8$$AndroidAOPField;

    @Delay(delay = 500, id = "refreshBindState", isOnMainThread = true)
    @annotations.AopAnnotation(keepName = "refreshBindState")
    void refreshBindState() {
        if (refreshBindState$$d8149949afb9116dc6614d23692103b8$$AndroidAOPField == null) {
            synchronized (this) {
                if (refreshBindState$$d8149949afb9116dc6614d23692103b8$$AndroidAOPField == null) {
                    // Points at RefreshBindStateInvoker and the refresh target method by name.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.RefreshBindStateInvoker", ThirdSignInActivity.class, "refreshBindState", "refreshBindState$$d8149949afb9116dc6614d23692103b8$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.RefreshBindStateInvoker(), false);
                    refreshBindState$$d8149949afb9116dc6614d23692103b8$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Passes null for the argument array, since refreshBindState takes no parameters.
        refreshBindState$$d8149949afb9116dc6614d23692103b8$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * 刷新界面，延迟 500 毫秒执行
     */
    @annotations.AopAnnotation(keepName = "refreshBindState$$d8149949afb9116dc6614d23692103b8$$AndroidAOP")
    void refreshBindState$$d8149949afb9116dc6614d23692103b8$$AndroidAOP() {
        // Redraws all four rows from whatever UserManager holds when this runs, so labels only
        // change once the stored user has changed.
        initData();
    }
}
