/*
 * Drives Google sign-in for a BaseActivity and reports the account to a GoogleSignInCallback.
 * onLogin checks Play services, starts a background connectivity check through fetchGoogle, and
 * then calls restoreLastAccount. restoreLastAccount uses the cached account if its ID token's exp
 * has not passed, refreshes it with silentSignIn if it has, or opens the sign-in screen under
 * CODE_SIGN_IN when nothing is cached. The owning activity must pass its results to
 * onActivityResult, which applies the same expiry rules to the returned account. Failures map to
 * toasts in showSignInError, and forwardAccount, forwardError and forwardSignIn let the
 * asynchronous listeners re-enter this instance.
 */
package com.galnotra.android.edit.ui.account.google;

import static android.app.Activity.RESULT_CANCELED;

import android.content.Intent;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.talranex.resources.R;
import com.talranex.uitils.DateUtils2;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galnotra.android.edit.ui.utils.AppStoreHelper;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import app.photos.google.GoogleSignInCallback;
import app.photos.google.FetchGoogleInvoker;
import app.photos.google.GoogleSignDTO;

import aop.AopJoinPoint;

import log.Logger;

import annotations.AopAnnotation;

import app.json.GsonHolder;

import toast.ToastUtils;

public abstract class OAuthGoogleProxy {

    /**
     * App-local codes that showSignInError handles next to Google status codes; as switch cases
     * they must stay distinct from those.
     */
    public static final int CODE_NOT_INSTALLED = 100;
    public static final int CODE_NOT_AVAILABLE = 101;
    public static final int CODE_CONNECT_FAILED = 102;

    /**
     * Request code for the sign-in screen; onActivityResult only processes results that carry it.
     */
    public static final int CODE_SIGN_IN = 2;


    public BaseActivity activity;
    public GoogleSignInCallback callback;

    /**
     * Never assigned in this class; it must be set before logout, refreshIdToken or startSignIn
     * run, or they dereference null.
     */
    public GoogleSignInClient client;
    /**
     * Built lazily in fetchGoogle; volatile for the double-checked lock.
     */
    public volatile AopJoinPoint joinPoint;

    public OAuthGoogleProxy(BaseActivity context, GoogleSignInCallback callBack) {
        activity = context;
        this.callback = callBack;
        init();

    }

    /**
     * Static bridges used by the anonymous listeners below to call back into this instance.
     */
    public static void forwardAccount(OAuthGoogleProxy proxy, GoogleSignInAccount account) {
        proxy.handleAccount(account);
    }

    public static void forwardError(OAuthGoogleProxy proxy, int code) {
        proxy.showSignInError(code);
    }

    public static void forwardSignIn(OAuthGoogleProxy proxy) {
        proxy.startSignIn();
    }

    public abstract void init();

    /**
     * Checks Google Play services, then signs in with the cached account or opens the sign-in screen.
     */
    public void onLogin() {

        boolean googlePlayServicesAvailable = AppStoreHelper.isGooglePlayServicesAvailable(activity);
        boolean googlePlayServicesInstalled = AppStoreHelper.isGooglePlayServicesInstalled(activity);
        Logger.d("googlePlayServicesAvailable:%b   googlePlayServicesInstalled:%b",googlePlayServicesAvailable,googlePlayServicesInstalled);
        // Installation is checked before availability, so missing Play services always shows
        // CODE_NOT_INSTALLED, whatever the availability result.
        if (!googlePlayServicesInstalled) {
            showSignInError(CODE_NOT_INSTALLED);
        } else if (!googlePlayServicesAvailable) {
            showSignInError(CODE_NOT_AVAILABLE);
        } else {
            // @IOThread dispatches fetchGoogle to a background thread, so restoreLastAccount does
            // not wait for the connectivity result. A failed check only shows a toast and does not
            // stop sign-in.
            fetchGoogle();
            restoreLastAccount();
        }
    }

    @AopAnnotation(keepName = "fetchGoogle$$25829a9537ec2f9fe23e4b6333e526bc$$AndroidAOP")
    public final void fetchGoogle$$25829a9537ec2f9fe23e4b6333e526bc$$AndroidAOP() {
        // Runs on the IO thread, so the error is posted to the UI thread before showSignInError
        // shows its toast.
        if (!AppStoreHelper.canAccessGoogle()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    forwardError(OAuthGoogleProxy.this, CODE_CONNECT_FAILED);

                }
            });
        }
    }

//需要使用 AopJoinPoint 获取 Method
    @IOThread
    @AopAnnotation(keepName = "fetchGoogle")
    private void fetchGoogle() {
        // Same double-checked pattern as in the Amazon class: one join point per instance, stored
        // only after all setters have run; it takes no arguments.
        try {
            if (joinPoint == null) {
                synchronized (this) {
                    if (joinPoint == null) {
                        AopJoinPoint point = new AopJoinPoint("com_galnotra_android_edit_ui_account_google_OAuthGoogleProxy$Invoke8e2b2ed9c8b9b922af23b85ce99c6114",
                                OAuthGoogleProxy.class, "fetchGoogle",
                                "fetchGoogle$$25829a9537ec2f9fe23e4b6333e526bc$$AndroidAOP", false, this);
                        point.setCutMatchClassNames(new String[0]);
                        point.setArgClasses(new Class[0]);
                        point.setParamNames(new String[0]);
                        point.setReturnClass(void.class);
                        point.setInvokeMethod(new FetchGoogleInvoker(), false);
                        joinPoint = point;
                    }
                }
            }
            joinPoint.joinPointExecute(null, null);
        } catch (Throwable undeclared$) {
            // Checked exceptions from the join point pass through unchanged via rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public void logout() {
        // The Activity-scoped listener is dropped when the activity stops; only a successful
        // sign-out is logged.
        client.signOut().addOnCompleteListener(activity,new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()){
                    Logger.d("登出成功"+task.getException());
                }
            }
        });
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.d("requestCode" + requestCode + "\t\tresultCode:" + resultCode);
        if (requestCode == CODE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the task failed with one, which sends control
                // to the catch block.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // A cancelled result, a null account or an account flagged expired all fall back
                // to a silent refresh rather than a failure. A live account still has its ID
                // token's exp checked: for example, exp 5000 s becomes 5,000,000 ms, which is
                // already past, so it refreshes too.
                if (resultCode!=RESULT_CANCELED &&account != null && !account.isExpired()) {
                    Logger.d("onActivityResult != null" + "\t\t" + account.getAccount() + "\t\t" + account.getEmail());
                    Logger.d("验证token是否过期Url:%s", "https://oauth2.googleapis.com/tokeninfo?id_token=" + maskSecret(account.getIdToken()));
                    boolean parseIdTokenExpire = isIdTokenExpired(account.getIdToken());
                    Logger.d("Expire:%b", parseIdTokenExpire);
                    if (parseIdTokenExpire) {
                        Logger.w("signInResult account or expired");
                        refreshIdToken();
                    } else {
                        handleAccount(account);
                    }
                } else {
                    Logger.w("signInResult: null account or expired" + task.getException());
                    refreshIdToken();
                }

            } catch (ApiException e) {
                // Shows a toast first; only the two cancel codes and NETWORK_ERROR also close the
                // progress dialog, other codes leave it open.
                showSignInError(e.getStatus().getStatusCode());


                int statusCode = e.getStatus().getStatusCode();
                // This switch only logs; the user-facing handling has already happened in
                // showSignInError.
                switch (statusCode) {
                    case GoogleSignInStatusCodes.SIGN_IN_REQUIRED:
                        Logger.w("Sign-in required: " + e.getMessage());
                        break;
                    case GoogleSignInStatusCodes.INVALID_ACCOUNT:
                        Logger.w("Sign-in INVALID_ACCOUNT: " + e.getMessage());
                        break;
                    case CommonStatusCodes.NETWORK_ERROR:
                        Logger.w("Network Error: " + e.getMessage());
                        break;
                    case CommonStatusCodes.DEVELOPER_ERROR:
                        Logger.w("Sign-in Developer Error: " + e.getMessage());
                        break;
                    case CommonStatusCodes.ERROR:
                        Logger.w("Sign-in ERROR: " + e.getMessage());
                        break;
                    case CommonStatusCodes.TIMEOUT:
                        Logger.w("Sign-in TIMEOUT: " + e.getMessage());
                        break;
                    case CommonStatusCodes.CANCELED:
                        Logger.w("Sign-in cancelled: " + e.getMessage());
                        break;
                }
                Logger.w("signInResult:failed code=" + e.getStatusCode() + "\t\t" + e.getLocalizedMessage());
                e.printStackTrace();
            }

        } else {
            // Results for other request codes are only logged.
            Logger.d("登录是否取消%b", resultCode == RESULT_CANCELED);
        }
    }

    public void refreshIdToken(){
        // silentSignIn gets a fresh account without UI. On success the account goes to
        // handleAccount, and any failure falls back to the interactive startSignIn.
        client.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                try {
                    GoogleSignInAccount account  = task.getResult(ApiException.class);
                    Logger.d("task  isSuccessful:%b  isComplete:%b  isCanceled:%b",task.isSuccessful(),task.isComplete(),task.isCanceled());
                    if (task.isComplete() && task.isSuccessful()){
                        Logger.d("新 idToken："+maskSecret(account.getIdToken()));
                        forwardAccount(OAuthGoogleProxy.this, account);
                    }else {
                        forwardSignIn(OAuthGoogleProxy.this);
                    }
                } catch (ApiException e) {
                    Logger.w(e.getMessage());
                    forwardSignIn(OAuthGoogleProxy.this);
                }
            }
        });
    }

    public final void handleAccount(GoogleSignInAccount account) {
        // Closes the progress dialog that startSignIn opens before the account is reported.
        activity.dismissMessageDialog();
        Logger.d(account.getAccount() + "\t\t" + account.getEmail() + "\t\t" + account.getId() + "\t\t" + account.getGivenName() + "\t\t" + maskSecret(account.getIdToken()));
        // token and idToken read the same getter, as do userid and id; the duplicates only feed
        // the log below.
        String token = account.getIdToken();
        String userid = account.getId();
        String personName = account.getDisplayName();
        String idToken = account.getIdToken();
        String email = account.getEmail();
        String id = account.getId();
        String displayName = account.getDisplayName();
        String familyName = account.getFamilyName();
        String givenName = account.getGivenName();
        String serverAuthCode = account.getServerAuthCode();
        Logger.d(account.getGrantedScopes());
        Logger.d("token:%s\n" +
                        "    userid:%s\n" +
                        "    nickname:%s\n" +
                        "   idToken:%s\n" +
                        "    email:%s\n" +
                        "    id:%s\n" +
                        "    displayName:%s \n" +
                        "   familyName:%s\n" +
                        "    givenName:%s\n" +
                        "    serverAuthCode:%s\n",
                maskSecret(token), userid, personName,
                maskSecret(idToken), email, id, displayName, familyName, givenName, maskSecret(serverAuthCode));

        // A null callback is skipped, so the account is then only logged.
        if (null != callback) {
            callback.result(account, idToken, id);
        }
    }


    /**
     * The progress dialog opened here stays up until handleAccount closes it, or until
     * showSignInError closes it for a cancel or network code.
     */
    public final void startSignIn() {
        //进入google登录界面 调用 getSignInIntent() 方法来构建登录的 Activity 对象。
        activity.showMessageDialog(true);
        Intent signInIntent = client.getSignInIntent();
        // The result comes back to the activity, which must forward it to this class's
        // onActivityResult with CODE_SIGN_IN.
        activity.startActivityForResult(signInIntent, CODE_SIGN_IN);
    }

    public final void restoreLastAccount() {
        // Reads the account cached by Play services; null means nobody is signed in, so the
        // interactive screen is opened.
        GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (lastAccount == null) {
            //启动google的登录界面
            Logger.d("拉起Google授权界面");
            startSignIn();
        } else {
            boolean parseIdTokenExpire = isIdTokenExpired(lastAccount.getIdToken());

            Logger.w("不拉起Google授权界面 直接读取缓存parseIdTokenExpire:%b idToken:%s", parseIdTokenExpire, maskSecret(lastAccount.getIdToken()));
            if (parseIdTokenExpire) {
                Logger.w("本地缓存token已经过期");
                refreshIdToken();
            } else {
                handleAccount(lastAccount);
            }
        }
    }


    public final boolean isIdTokenExpired(String idToken) {
        // Null or blank tokens count as expired, which sends callers to refreshIdToken.
        if (idToken != null && !StringUtils.isBlank(idToken)) {
            // Splits the JWT into header, payload and signature. Only the payload segment is
            // decoded, as URL-safe Base64, and then parsed with Gson. Fewer than two segments
            // count as expired, and malformed Base64 or JSON is not caught here.
            String[] split = idToken.split("\\.");
            if (split.length > 1) {
                String payLoadStr = new String(Base64.decode(split[1], Base64.URL_SAFE));

                GoogleSignDTO dto = GsonHolder.getSingletonGson().fromJson(payLoadStr, GoogleSignDTO.class);
                // exp and iat are in seconds; multiplying by 1000L gives milliseconds for Date and
                // isPastExpiry, so exp 1500 becomes 1,500,000.
                Date expireDate = new Date(dto.getExp() * 1000L);
                Date iatDate = new Date(dto.getIat() * 1000L);
                Logger.d("过期时间:%s\n" +
                                "颁发时间:%s\n" +
                                "Iss:%s\n" +
                                "Azp:%s\n" +
                                "Aud:%s\n" +
                                "Sub:%s\n" +
                                "Email:%s\n" +
                                "Name:%s\n" +
                                "Picture:%s\n" +
                                "Iat:%d\n" +
                                "Exp:%d\n",
                        DateUtils2.getDateTimeFormat().format(expireDate),
                        DateUtils2.getDateTimeFormat().format(iatDate),
                        dto.getIss(),
                        dto.getAzp(),
                        dto.getAud(),
                        dto.getSub(),
                        dto.getEmail(),
                        dto.getName(),
                        dto.getPicture(),
                        dto.getIat(),
                        dto.getExp());
                return isPastExpiry(dto.getExp() * 1000L);
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Takes milliseconds and reports true only when the current time is strictly after expireTime,
     * so the exact instant still counts as valid.
     */
    public final boolean isPastExpiry(long expireTime) {
        Logger.d("当前时间:%d\n" +
                "过期时间:%d\n" +
                "时间差:%d", System.currentTimeMillis(), expireTime, System.currentTimeMillis() - expireTime);
        // 0 is treated as never expiring.
        if (expireTime == 0) {
            return false;
        } else {
            // 判断当前时间是否超过过期时间
            return System.currentTimeMillis() - expireTime > 0;
        }
    }

    /**
     * Codes not listed fall through to default and show nothing at all.
     */
    public final void showSignInError(int i) {
        switch (i) {
            case CODE_NOT_INSTALLED:
                ToastUtils.show("GSM Not Install");
                break;
            case CODE_NOT_AVAILABLE:
                ToastUtils.show("GSM Not available");
                break;
            case CODE_CONNECT_FAILED:
                // The three app-local codes only show a toast and leave any open dialog as it is.
                ToastUtils.show(R.string.xb_FailToConnect);
                break;
            case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
            case CommonStatusCodes.CANCELED:
                activity.dismissMessageDialog();
                ToastUtils.show("User Cancel");
                break;
            case CommonStatusCodes.NETWORK_ERROR:
                activity.dismissMessageDialog();
                ToastUtils.show(R.string.xb_NetworkTimedOut);
                break;
            default:
                break;
        }
    }

    // Keeps credentials out of the log output.
    private static String maskSecret(String value) {
        // null stays null, so the log still shows that the value was absent.
        return value == null ? null : "***";
    }

    /**
     * The unchecked cast lets a checked Throwable escape without being declared; the return type
     * only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
