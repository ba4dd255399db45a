/*
 * Account helpers shared by the login and account-security screens: they style the tip text, post
 * third-party login, bind and unbind requests, sync a country id and look up a country name. Each
 * request is posted through AppHttp and answered through an IAppRequestCallBack. Most of them
 * first show a progress dialog on the given BaseActivity, and the callback then replaces or
 * dismisses it. A successful bind, unbind or country sync reads the cached AppUser from
 * UserManager, changes one field and writes the user back. The provider constants pick both the
 * endpoint and the AppUser field that changes.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.talranex.data.AppUser;
import com.talranex.data.CountryRegions;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.edit.ui.utils.oss.OssFileManager;
import com.umeng.analytics.MobclickAgent;

import app.api.ApiUrls;
import app.bluetooth.impl.BTPrinterManager;
import http.AppHttp;
import app.locale.HelpUrls;
import log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import api.codes.ApiErrorCode;

public class AccountHelper {
    /**
     * Created lazily and only once; it is volatile so the double-checked lock in getInstance hands
     * other threads a fully built object.
     */
    public static volatile AccountHelper instance;

    public static AccountHelper getInstance() {
        // The check outside the lock skips locking once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper();
                }
            }
        }
        return instance;
    }

    /**
     * These are the provider ids passed as typeId. loginThird and bindAccount map them to
     * endpoints, while unbindAccount sends the number itself as the typeId request parameter.
     */
    public static final int Apple = 1;
    public static final int Google = 2;
    public static final int Facebook = 3;
    public static final int Amazon = 4;

    /**
     * Colors emailIndexes[0] up to, but not including, emailIndexes[1], in the form
     * getBindEmailGreenIndex returns. With fewer than two indexes the text is set unstyled. No
     * movement method is set, so the range is colored but not clickable.
     */
    public void initBindEmailTips(TextView textLoginTips, int[] emailIndexes, String emailTips) {
        SpannableStringBuilder spannableProtocal = new SpannableStringBuilder(emailTips);
        if (emailIndexes.length > 1) {
            spannableProtocal.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.color_268BFF)), emailIndexes[0], emailIndexes[1],
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // A transparent highlight keeps a tap from painting a colored background over the text.
        textLoginTips.setHighlightColor(ContextUtils.getColor(R.color.transparent));
        textLoginTips.setText(spannableProtocal);
    }

    // Start and end (exclusive) of the text enclosed in 「 」
    public int[] getBindEmailGreenIndex(String emailTips) {
        int[] indexes = new int[2];
        // indexOf gives -1 when the opening bracket is absent. Adding one to the closing index
        // puts the bracket inside the end-exclusive range; for "ab「cd」" the result is {2, 6}.
        int startIndex = emailTips.indexOf(12300);
        indexes[0] = startIndex;
        int endIndex = emailTips.indexOf(12301) + 1;
        indexes[1] = endIndex;
        return indexes;
    }

    // Start and end (exclusive) of the first two 「 」 sections of the privacy agreement text
    public int[] getGreenIndex() {
        int[] indexes = new int[4];
        // The second pair is searched from endIndex, just past the first closing bracket, so the
        // first pair is not found again. For "「A」and「B」" the result is {0, 3, 6, 9}.
        String loginTips = ContextUtils.getString(R.string.account_register_agree_privacy);
        int startIndex = loginTips.indexOf(12300);
        indexes[0] = startIndex;
        int endIndex = loginTips.indexOf(12301) + 1;
        indexes[1] = endIndex;
        int startIndex2 = loginTips.indexOf(12300, endIndex);
        indexes[2] = startIndex2;
        int endIndex2 = loginTips.indexOf(12301, endIndex) + 1;
        indexes[3] = endIndex2;
        return indexes;
    }

    /**
     * Posts the provider token to that provider's login endpoint. On success it stores the session
     * and closes the activity; on error or failure the activity stays open and shows a failure
     * dialog with the message.
     */
    public void loginThird(BaseActivity mContext, int typeId, String token) {
        mContext.showMessageDialog();
        Map<String, Object> params = new HashMap<>();
        String url = "";
        params.put("token", token);
        switch (typeId) {
            case Apple:
                url = ApiUrls.LOGIN_BY_APPLE_JWT;
                break;
            case Facebook:
                url = ApiUrls.LOGIN_BY_FACEBOOK;
                break;
            case Google:
                url = ApiUrls.GOOGLE_LOGIN;
                break;
            case Amazon:
                url = ApiUrls.LOGIN_BY_AMAZON;
                break;
        }
        // AppDataBeanConvert(AppUser.class) turns the response data into the AppUser that
        // OnRequestSuccess receives.
        AppHttp.getAppRequest().post(url, params, new AppDataBeanConvert(AppUser.class), new IAppRequestCallBack<AppUser>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.w(msg);
                mContext.showFailMessageDialog(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.w(response.getMsg());
                mContext.showFailMessageDialog(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(AppUser data) {
                Logger.d(data.toString());
                mContext.showSuccessMessageDialog(mContext.getString(R.string.account_login_success));
                // loginSuccess runs before finish, so the user is already stored in UserManager
                // when the activity closes.
                loginSuccess(mContext, data);
                mContext.finish();
            }
        });
    }

    /**
     * Links a provider account to the signed-in user. The callback gets isBind false on any error
     * or failure and true on success. On success the string the server returns is stored as the
     * user's id for that provider.
     */
    public void bindAccount(BaseActivity mContext, final int typeId, String token, BindCallback callback) {
        mContext.showMessageDialog();
        Map<String, Object> params = new HashMap<>();
        String url = "";
        params.put("token", token);
        switch (typeId) {
            case Apple:
                url = ApiUrls.BIND_APPLE;
                break;
            case Facebook:
                url = ApiUrls.BIND_FACEBOOK;
                break;
            case Google:
                url = ApiUrls.BIND_GOOGLE;
                break;
            case Amazon:
                url = ApiUrls.BIND_AMAZON;
                break;
        }
        AppHttp.getAppRequest().post(url, params, new AppDataBeanConvert(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.e(msg);
                mContext.dismissMessageDialog();
                callback.onBind(typeId, false);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.e(response.toString());
                mContext.dismissMessageDialog();
                String msgStr = "";
                // Two known codes get localized messages, and any other failure shows the server's
                // own msg. The callback fires before the bind-failure dialog is shown.
                if (response.getCode() == ApiErrorCode.AUTH_BIND_CONFLICT) {
                    msgStr = mContext.getString(R.string.str_account_security_bind_failure_exit);
                } else if (response.getCode() == ApiErrorCode.AUTH_FAILURE) {
                    msgStr = mContext.getString(R.string.str_account_security_auth_failure);
                } else {
                    msgStr = response.getMsg();
                }
                Logger.w("serverError:" + msgStr);
                callback.onBind(typeId, false);
                DialogUtils.showBindThirdFailure(mContext, msgStr);
            }

            @Override
            public void OnRequestSuccess(String data) {
                mContext.showSuccessMessageDialog(mContext.getString(R.string.str_account_security_bind_success));
                // Reads the cached user, sets only the bound provider's id and writes the user
                // back through setUserBean.
                AppUser appUser = UserManager.getInstance(ContextUtils.getContext()).getUserBean();
                switch (typeId) {
                    case Apple:
                        appUser.setAppleId(data);
                        break;
                    case Facebook:
                        appUser.setFacebookId(data);
                        break;
                    case Google:
                        appUser.setGoogleId(data);
                        break;
                    case Amazon:
                        appUser.setAmazonId(data);
                        break;
                }
                UserManager.getInstance(ContextUtils.getContext()).setUserBean(appUser);
                callback.onBind(typeId, true);
            }
        });
    }

    /**
     * isBind in the callback reports whether the provider still counts as bound. It is false only
     * when the server answers true; it is true on error, on failure and on a false answer.
     */
    public void unbindAccount(BaseActivity mContext, final int typeId, BindCallback callback) {
        mContext.showMessageDialog();
        Map<String, Object> params = new HashMap<>();
        String url = ApiUrls.DELETE_THIRD_BINDING;
        params.put("typeId", typeId);
        AppHttp.getAppRequest().post(url, params, new AppDataBeanConvert(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String msg) {
                mContext.dismissMessageDialog();
                Logger.d(msg);
                callback.onBind(typeId, true);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.d(response.getMsg());
                mContext.dismissMessageDialog();
                callback.onBind(typeId, true);
            }

            @Override
            public void OnRequestSuccess(Boolean data) {
                // Clearing the id to an empty string makes isLastAccount count this provider as
                // unlinked, because that check uses isBlank.
                if (data) {
                    AppUser appUser = UserManager.getInstance(ContextUtils.getContext()).getUserBean();
                    switch (typeId) {
                        case Apple:
                            appUser.setAppleId("");
                            break;
                        case Facebook:
                            appUser.setFacebookId("");
                            break;
                        case Google:
                            appUser.setGoogleId("");
                            break;
                        case Amazon:
                            appUser.setAmazonId("");
                            break;
                    }
                    UserManager.getInstance(ContextUtils.getContext()).setUserBean(appUser);
                    mContext.showSuccessMessageDialog(mContext.getString(R.string.str_account_security_unbind_success));
                    callback.onBind(typeId, false);
                } else {
                    mContext.showFailMessageDialog(mContext.getString(R.string.str_account_security_unbind_failure));
                    callback.onBind(typeId, true);
                }

            }
        });
    }

    /**
     * Post-login steps, also reached from loginThird's success path. It reports a connected
     * Bluetooth printer, signs the user id into analytics, stores the user in UserManager and then
     * calls OssFileManager.loginSucceeded.
     */
    public void loginSuccess(BaseActivity mContext, AppUser appUser) {
        Logger.d(appUser.toString());
        // The printer's address and name are reported only while a printer is connected; otherwise
        // this step is skipped.
        if (BTPrinterManager.getInstance().isConnect()) {
            String deviceName = BTPrinterManager.getInstance().getDeviceName();
            String deviceAddress = BTPrinterManager.getInstance().getDeviceAddress();
            ActivityPopupManager.getInstance().reportingInformation(mContext, deviceAddress, deviceName);
        }
        MobclickAgent.onProfileSignIn(String.valueOf(appUser.getId()));
        UserManager.getInstance(mContext).login(appUser);
        OssFileManager.loginSucceeded(mContext, null);
    }

    /**
     * typeId is one of the provider constants. isBind is the bound state reported once the request
     * ends, as bindAccount and unbindAccount describe.
     */
    public interface BindCallback {
        void onBind(int typeId, boolean isBind);
    }

    /**
     * Sends the chosen region's id to the server. Only on success is the same id copied into the
     * cached user; error and failure just dismiss the dialog and log.
     */
    public void syncCountryId(BaseActivity mContext, CountryRegions data) {
        Map<String, Object> params = new HashMap<>();
        String url = ApiUrls.SET_COUNTRY_ID;
        params.put("countryId", data.getId());
        mContext.showMessageDialog();
        AppHttp.getAppRequest().post(url, params, new AppDataBeanConvert(Void.class), new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestError(String msg) {
                mContext.dismissMessageDialog();
                Logger.d(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.d(response.getMsg());
                mContext.dismissMessageDialog();

            }

            @Override
            public void OnRequestSuccess(Void result) {
                mContext.dismissMessageDialog();
                AppUser appUser = UserManager.getInstance(ContextUtils.getContext()).getUserBean();
                // data here is the CountryRegions argument captured by the callback, not the Void
                // response.
                appUser.setSetCountryId(data.getId());
                UserManager.getInstance(ContextUtils.getContext()).setUserBean(appUser);

            }
        });
    }

    /**
     * Returns true only when the email is blank and exactly one of the four provider ids is
     * non-blank. Example: a blank email with Google and Apple ids set gives count 2, so false; any
     * email gives false whatever the count.
     */
    public boolean isLastAccount() {
        AppUser appUser = UserManager.getInstance(ContextUtils.getContext()).getUserBean();
        if (StringUtils.isBlank(appUser.getEmail())) {
            int count = 0;
            if (!StringUtils.isBlank(appUser.getAppleId())) {
                count++;
            }
            if (!StringUtils.isBlank(appUser.getGoogleId())) {
                count++;
            }
            if (!StringUtils.isBlank(appUser.getFacebookId())) {
                count++;
            }
            if (!StringUtils.isBlank(appUser.getAmazonId())) {
                count++;
            }
            if (count == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the {id} placeholder in the URL, so id 5 turns ".../{id}" into ".../5", and writes the
     * returned name into tv. Errors are only logged and tv keeps its text; no dialog is shown.
     */
    public void getCountryNameById(int id, BaseTextView tv) {
        String addressUrl = ApiUrls.GET_COUNTRY_NAME;
        String url = addressUrl.replace("{id}", String.valueOf(id));
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.d(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(String data) {
                tv.setText(data);
            }
        });
    }

    /**
     * Builds the privacy-agreement text with two clickable ranges, in the form getGreenIndex
     * returns. Indexes 0 to 1 open the user agreement and 2 to 3 the privacy policy; with fewer
     * than four indexes no links are added.
     */
    public void initTips(BaseActivity mContext, TextView textLoginTips, int[] protocalIndexes) {
        SpannableStringBuilder spannableProtocal = new SpannableStringBuilder(mContext.getString(R.string.account_register_agree_privacy));
        if (protocalIndexes.length > 3) {
            spannableProtocal.setSpan(new UserAgreementSpan(mContext), protocalIndexes[0], protocalIndexes[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Unlike the agreement span, the policy span is inclusive at its start. This matters
            // only if text is later inserted at that boundary.
            spannableProtocal.setSpan(new PrivacyPolicySpan(mContext), protocalIndexes[2], protocalIndexes[3], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod routes taps to the ClickableSpan onClick handlers; without it the
        // links are drawn but do not respond.
        textLoginTips.setMovementMethod(LinkMovementMethod.getInstance());
        textLoginTips.setHighlightColor(ContextUtils.getColor(R.color.transparent));
        textLoginTips.setText(spannableProtocal);
    }

    /**
     * An inner, non-static class, so each span also holds the enclosing helper. It opens the
     * user-agreement URL in WebViewActivity, passing the title and URL through the WIN_TITLE and
     * URL extras.
     */
    public class UserAgreementSpan extends ClickableSpan {
        public BaseActivity mContext;

        public UserAgreementSpan(BaseActivity mContext) {
            this.mContext = mContext;
        }

        @Override
        public void onClick(View widget) {
            Intent web = new Intent(mContext, WebViewActivity.class);
            web.putExtra("WIN_TITLE", mContext.getString(R.string.str_user_agreement));
            web.putExtra("URL", HelpUrls.getUserAgreementUrl());
            mContext.startActivity(web);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super applies the default link style, then the color is replaced with app_color and
            // the underline kept.
            ds.setColor(mContext.getResources().getColor(R.color.app_color));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Works like UserAgreementSpan but opens the privacy policy, and it resolves its title and
     * color through ContextUtils rather than the activity.
     */
    public class PrivacyPolicySpan extends ClickableSpan {
        public BaseActivity mContext;

        public PrivacyPolicySpan(BaseActivity mContext) {
            this.mContext = mContext;
        }

        @Override
        public void onClick(View widget) {
            Intent web = new Intent(mContext, WebViewActivity.class);
            web.putExtra("WIN_TITLE", ContextUtils.getString(R.string.str_privacy_policy));
            web.putExtra("URL", HelpUrls.getPrivacyPolicyUrl());
            mContext.startActivity(web);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextUtils.getColor(R.color.app_color));
            ds.setUnderlineText(true);
        }
    }

}
