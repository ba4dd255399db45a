/*
 * Screen that emails a verification code and submits it, in one of three ways chosen by the
 * intent_from extra: verify the code alone, bind the code with a newly typed password, or register
 * and then sign in with the details passed in. initView binds views, then calls getData, which
 * reads the extras into fields that later requests share, then creates the resend timer and
 * immediately requests a code. That order matters: sentEmailCode picks its URL from isHasEmail,
 * which getData sets. The commit button sends one of three requests. Each success path ends by
 * finishing this activity together with RegisterActivity, SignInActivity and PreLoginPagerActivity
 * through ActivityStack.
 */
package com.galnotra.android.edit.ui.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.talranex.data.AppUser;
import com.talranex.data.event.VerifyEmailSuccessEvent;
import com.talranex.uitils.ContextUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import api.codes.ApiErrorCode;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.utils.ActivityPopupManager;
import com.galnotra.android.edit.ui.utils.DialogUtils;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.widget.TimeCount;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import log.Logger;

import app.locale.AppLanguage;

import app.bluetooth.impl.BTPrinterManager;

import util.StringUtils2;

import app.api.ApiUrls;

import app.click.NoDoubleClickListener;

import printer.ActivityStack;

/**
 * 验证邮箱
 */

public class VerifyEmailActivity extends BaseActivity implements View.OnClickListener {

    private BaseTextView mResetPwEmailTv;
    private BaseTextView mResetPwGetEmailFailure;
    private TextInputEditText mResetPwCodeEdt;
    private TextView mResetPwResendTv;
    private AppCompatButton mResetPwCommitTv;
    /**
     * Set by getData: true for FROM_THIRD and FROM_ACCOUNT_PASSWORD. When true, sentEmailCode uses
     * EDIT_VERIFICATION_CODE and sends no parameters.
     */
    public boolean isHasEmail = false;
    /**
     * Created in initTimer, started after each successful code send, and cancelled in onDestroy.
     */
    private TimeCount mTimeCount;
    /**
     * Expected to hold one of the four FROM_ constants below; getData overwrites it from the extra
     * of the same name.
     */
    public String intent_from = "";
    /**
     * The email that requests are sent for. getData reads it as-is, so a blank value is still what
     * the requests send, even though the label falls back to the user's email.
     */
    public String intent_email = "";
    public static final String FROM_REGISTER = "FROM_REGISTER";
    public static final String FROM_THIRD = "FROM_THIRD";
    public static final String FROM_ACCOUNT_NO_PASSWORD = "FROM_ACCOUNT_NO_PASSWORD";
    public static final String FROM_ACCOUNT_PASSWORD = "FROM_ACCOUNT_PASSWORD";
    /**
     * Bound to the same id (reset_pw_resend_tv) as mResetPwResendTv, so both fields refer to one
     * view. The timer drives it and the click listener is set on the other field.
     */
    private TextView mResendTv;
    /**
     * Shown only for FROM_ACCOUNT_NO_PASSWORD. Its visibility at click time is what sends commit
     * to the code-plus-password request.
     */
    private TextInputLayout mTextInputPassword;
    private TextInputEditText mResetPwCodePassword;
    /**
     * name, password and isSubscribe come only from the six-argument entranceUI. Otherwise
     * getStringExtra gives null for the strings, and isSubscribe defaults to false.
     */
    private String name = "";
    private String password = "";
    private boolean isSubscribe ;
    private TextView mResetTitle;

    /**
     * Starts the screen without nickname, password or subscribe extras, so it fits the modes that
     * never register or sign in.
     */
    public static void entranceUI(Context mContext, String intent_from, String email) {
        Intent intent = new Intent(mContext, VerifyEmailActivity.class);
        intent.putExtra("intent_from", intent_from);
        intent.putExtra("intent_email", email);
        mContext.startActivity(intent);
    }

    /**
     * Variant used for registration: the nickname, password and subscribe flag travel along so
     * registerAfterVerify and doSignIn can send them.
     */
    public static void entranceUI(Context mContext, String intent_from, String email,String name,String password,boolean isSubscribe) {
        Intent intent = new Intent(mContext, VerifyEmailActivity.class);
        intent.putExtra("intent_from", intent_from);
        intent.putExtra("intent_email", email);
        intent.putExtra("nickname", name);
        intent.putExtra("password", password);
        intent.putExtra("isSubscribe", isSubscribe);
        mContext.startActivity(intent);
    }


    /**
     * The countdown gets 60000 ms in 1000 ms steps, that is 60 ticks, on the resend view, along
     * with the resend text and two colors.
     */
    private void initTimer() {
        mTimeCount = new TimeCount((long) 60000, (long) 1000, mResendTv,
                ContextUtils.getString(com.talranex.resources.R.string.account_resend_email),
                ContextUtils.getColor(com.talranex.resources.R.color.color_CFCFCF), ContextUtils.getColor(com.talranex.resources.R.color.app_color));
    }

    @Override
    public void onDestroy() {
        // Guards against onDestroy running before initTimer has assigned the timer.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_verify_email;
    }

    @Override
    public String initTitle() {
        return ContextUtils.getString(com.talranex.resources.R.string.str_login_verify_email_title);
    }

    /**
     * After binding views, the order getData, initTimer, sentEmailCode lets the first send see the
     * mode and the timer it starts on success.
     */
    @Override
    public void initView() {
        mResetPwEmailTv = findViewById(com.talranex.app.common.R.id.reset_pw_email_tv);
        mResetPwGetEmailFailure = findViewById(com.talranex.app.common.R.id.reset_pw_get_email_failure);
        mResetPwCodeEdt = findViewById(com.talranex.app.common.R.id.reset_pw_code_edt);
        mResetPwResendTv = findViewById(com.talranex.app.common.R.id.reset_pw_resend_tv);
        mResetPwCommitTv = findViewById(com.talranex.app.common.R.id.reset_pw_commit_tv);
        mResendTv = findViewById(com.talranex.app.common.R.id.reset_pw_resend_tv);
        mTextInputPassword = findViewById(com.talranex.app.common.R.id.text_input_password);
        mResetPwCodePassword = findViewById(com.talranex.app.common.R.id.reset_pw_code_password);
        mResetTitle = findViewById(com.talranex.app.common.R.id.reset_pw_email_verify);
        // Each edit of the code field re-runs checkInputStatus, so the commit button follows the
        // current input.
        mResetPwCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.d("输入字符%s", s.toString());
                checkInputStatus();
            }
        });

        mResetPwGetEmailFailure.setOnClickListener(this);
        mResetPwResendTv.setOnClickListener(this);
        // Commit goes through NoDoubleClickListener with 2000 passed in, then picks one of three
        // requests.
        mResetPwCommitTv.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                String emailCode = mResetPwCodeEdt.getText().toString().trim();
                // A visible password field means the FROM_ACCOUNT_NO_PASSWORD mode: check the
                // password, then bind the code, email and password together.
                if (mTextInputPassword.getVisibility() == View.VISIBLE) {
                    // 输入密码时，需验证输入
                    if(!checkInput()){
                        return;
                    }
                    // This local password is the one just typed. It shadows the field of the same
                    // name, which holds the password passed in the extras.
                    String password = (mResetPwCodePassword.getText() != null) ? mResetPwCodePassword.getText().toString() : "";
                    verifyEmailCodeAndPassword(emailCode, intent_email, password);
                }else  {
                    // The code is trimmed first, so an input of only spaces counts as empty and is
                    // stopped here with a message.
                    if (StringUtils2.isEmpty(emailCode)) {
                        showMsg(getString(com.talranex.resources.R.string.str_input_right_email_code));
                        return;
                    }
                    // Compared case-insensitively: registration sends the code with the sign-up
                    // details, and every other mode only verifies the code.
                    if (intent_from.equalsIgnoreCase(FROM_REGISTER)) {
                        //注册验证
                        registerAfterVerify(emailCode);
                    } else {
                        verifyEmailByCode(emailCode);
                    }
                }
            }
        });
        getData();
        initTimer();
        sentEmailCode();
    }

    /**
     * Reads the password field, treating a null Editable as ""; if UrlUtils.isAnyString rejects
     * it, shows a toast and returns false so commit stops.
     */
    private boolean checkInput() {
        Editable text = mResetPwCodePassword.getText();
        String oldPassword = (text != null) ? text.toString() : "";
        if (!UrlUtils.isAnyString(oldPassword)) {
            toastMsg(com.talranex.resources.R.string.str_input_right_pw);
            return false;
        }
        return true;
    }

    /**
     * Enables commit only when the trimmed code has at least 6 characters; for example "12345"
     * leaves it disabled and "123456" enables it.
     */
    private void checkInputStatus() {
        String phone = mResetPwCodeEdt.getText().toString().trim();
        if (!(StringUtils2.isEmpty(phone)) && phone.length() >= 6) {
            mResetPwCommitTv.setEnabled(true);
        } else {
            mResetPwCommitTv.setEnabled(false);
        }
    }

    /**
     * Copies the extras into fields. The email label shows intent_email, or the logged-in user's
     * email when the extra is null, empty or whitespace only.
     */
    public void getData() {
        intent_from = getIntent().getStringExtra("intent_from");
        intent_email = getIntent().getStringExtra("intent_email");
        Logger.d(getIntent());
        if (!StringUtils.isBlank(intent_email)) {
            mResetPwEmailTv.setText(intent_email);
        } else {
            mResetPwEmailTv.setText(UserManager.getInstance(mContext).getUserBean().getEmail());
        }
        // For example, FROM_THIRD hides the password field and sets isHasEmail to true. A value
        // not listed leaves the layout's visibility and the current isHasEmail unchanged.
        switch (intent_from) {
            case FROM_REGISTER:
                mTextInputPassword.setVisibility(View.GONE);
                isHasEmail = false;
                break;
            case FROM_THIRD:
                mTextInputPassword.setVisibility(View.GONE);
                isHasEmail = true;
                break;
            case FROM_ACCOUNT_NO_PASSWORD:
                mTextInputPassword.setVisibility(View.VISIBLE);
                isHasEmail = false;
                // In this mode both the on-page heading and the title bar switch to the
                // set-password text.
                mResetTitle.setText(com.talranex.resources.R.string.str_setting_password);
                setTitleText(ContextUtils.getString(com.talranex.resources.R.string.str_setting_password));
                break;
            case FROM_ACCOUNT_PASSWORD:
                mTextInputPassword.setVisibility(View.GONE);
                isHasEmail = true;
                break;
        }
        // Read after the mode switch; they stay null or false unless the six-argument entranceUI
        // was used.
        name = getIntent().getStringExtra("nickname");
        password = getIntent().getStringExtra("password");
        isSubscribe = getIntent().getBooleanExtra("isSubscribe",false);
    }

    /**
     * Only two views are registered here. One opens SentCodeFailureActivity and the other asks for
     * a new code.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.talranex.app.common.R.id.reset_pw_get_email_failure) {
            Intent intent = new Intent(mContext, SentCodeFailureActivity.class);
            startActivity(intent);

        } else if (i == com.talranex.app.common.R.id.reset_pw_resend_tv) {
            sentEmailCode();

        }
    }

    /**
     * 发送邮件
     */
    private void sentEmailCode() {
        // Chooses the endpoint. If isHasEmail is true, it uses EDIT_VERIFICATION_CODE with no
        // parameters. If the user is not logged in, it uses GET_SEND_EMAIL_CODE_NO_TOKEN with
        // email, nickname and app language. Otherwise it uses GET_BINDING_EMAIL_CODE with the
        // email only.
        showMessageDialog();
        String url = ApiUrls.GET_BINDING_EMAIL_CODE;
        HashMap<String, Object> params = new HashMap<>();
        if (isHasEmail) {
            url = ApiUrls.EDIT_VERIFICATION_CODE;
        } else {
            if (!UserManager.getInstance(mContext).isLogin()){
                url = ApiUrls.GET_SEND_EMAIL_CODE_NO_TOKEN;
                params.put("email", intent_email);
                params.put("nickname", name);
                params.put("systemLanguage", AppLanguage.getAppLanguageString());
            }else {
                params.put("email", intent_email);
            }
        }
        post(url, params, new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestSuccess(Void data) {
                dismissMessageDialog();
                // Only a successful send starts the countdown. Errors just dismiss the dialog and
                // report.
                mTimeCount.start();
            }

            @Override
            public void OnRequestError(String error) {
                dismissMessageDialog();
                toastError(error);
            }

            @Override
            public void OnRequestFailure(AppResponse<Void> response) {
                dismissMessageDialog();
                // An EMAIL_EXISTS code shows the bind-failure dialog instead of a toast with the
                // server message.
                if(response.getCode() == ApiErrorCode.EMAIL_EXISTS){
                    DialogUtils.showBindEmailFailure(mContext);
                }else {
                    toastError(response.getMsg());
                }
            }
        });
    }

    /**
     * 验证邮件验证码
     */
    private void verifyEmailByCode(String code) {
        // 验证登录邮件验证码是否正确
        showMessageDialog();
        // The code is put into the URL by replacing the {code} placeholder, and no body parameters
        // are sent.
        post(ApiUrls.VERIFY_EMAIL_BY_CODE.replace("{code}", code), null, new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestSuccess(Void data) {
                // After success, user info is refreshed, VerifyEmailSuccessEvent is posted, and
                // then closePage shows the success message and closes the flow.
                dismissMessageDialog();
                refreshUserInfo();
                EventBus.getDefault().post(new VerifyEmailSuccessEvent());
                closePage();
            }

            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                toastError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse<Void> response) {
                dismissMessageDialog();
                toastError(response.getMsg());
            }
        });
    }

    /**
     * 验证邮件验证码和密码
     */
    private void verifyEmailCodeAndPassword(String code,String email,String password) {
        // 验证登录邮件验证码是否正确
        showMessageDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("email", email);
        params.put("password", password);
        // The success branch does not dismiss the loading dialog itself; setPasswordSuccess does
        // that before showing its own dialog.
        post(ApiUrls.BIND_EMAIL_PASSWORD, params, new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestSuccess(Void data) {
                refreshUserInfo();
                EventBus.getDefault().post(new VerifyEmailSuccessEvent());
                //成功后，显示成功弹框
                setPasswordSuccess();
            }

            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                toastError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse<Void> response) {
                dismissMessageDialog();
                toastError(response.getMsg());
            }
        });
    }

    /**
     * 注册登录
     * @param code
     */
    private void registerAfterVerify(String code) {
        // Sends the code along with the email, password and nickname from the extras, and sends
        // isSubscribe as 1 or 0.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code",code);
        params.put("email",intent_email);
        params.put("password",password);
        params.put("nickname", name);
        params.put("isSubscribe",isSubscribe ? 1 : 0);
        showMessageDialog();
        // On success the loading dialog stays up, and doSignIn dismisses it when its own request
        // ends.
        post(ApiUrls.REGISTER_BY_CODE, params, new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestSuccess(Void data) {
                //成功后，开始登录
                doSignIn();
            }

            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                toastError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse<Void> response) {
                dismissMessageDialog();
                toastError(response.getMsg());
            }
        });
    }

    /**
     * 登录
     */
    public void doSignIn() {
        // Logs in with the same intent_email and extras password used to register. The response is
        // converted to an AppUser through AppDataBeanConvert.
        HashMap<String , Object> params = new HashMap<>();
        params.put("email", intent_email);
        params.put("password",password);
        post(ApiUrls.LOGIN, params, new AppDataBeanConvert<AppUser>(AppUser.class), new IAppRequestCallBack<AppUser>() {
            @Override
            public void OnRequestSuccess(AppUser data) {
                dismissMessageDialog();
                // The four screens are finished before UserManager.login stores the user. If a
                // Bluetooth printer is connected, its address and name are then reported.
                ActivityStack.getInstance().finishActivity(VerifyEmailActivity.class);
                ActivityStack.getInstance().finishActivity(RegisterActivity.class);
                ActivityStack.getInstance().finishActivity(SignInActivity.class);
                ActivityStack.getInstance().finishActivity(PreLoginPagerActivity.class);
                UserManager.getInstance(mContext).login(data);
                //调用接口上报信息
                if (BTPrinterManager.getInstance().isConnect()) {
                    String deviceName = BTPrinterManager.getInstance().getDeviceName();
                    String deviceAddress = BTPrinterManager.getInstance().getDeviceAddress();
                    ActivityPopupManager.getInstance().reportingInformation(VerifyEmailActivity.this,deviceAddress,deviceName);
                }
            }

            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                toastError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse<AppUser> response) {
                dismissMessageDialog();
                toastError(response.getMsg());
            }
        });
    }

    /**
     * Shows the success message, then 1000 ms later finishes this activity and the three sign-in
     * screens.
     */
    private void signUpSuccess() {
        showSuccessMessageDialog(getResources().getString(com.talranex.resources.R.string.str_success));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityStack.getInstance().finishActivity(VerifyEmailActivity.class);
                ActivityStack.getInstance().finishActivity(RegisterActivity.class);
                ActivityStack.getInstance().finishActivity(SignInActivity.class);
                ActivityStack.getInstance().finishActivity(PreLoginPagerActivity.class);
            }
        },1000);
    }

    /**
     * Unlike closePage, the screens close only when the user presses the success dialog's button,
     * not after a delay.
     */
    private void setPasswordSuccess(){
        dismissMessageDialog();
        DialogUtils.showSetPasswordSuccess(mContext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityStack.getInstance().finishActivity(VerifyEmailActivity.class);
                ActivityStack.getInstance().finishActivity(RegisterActivity.class);
                ActivityStack.getInstance().finishActivity(SignInActivity.class);
                ActivityStack.getInstance().finishActivity(PreLoginPagerActivity.class);
            }
        });
    }


    /**
     * Shows the success message, then after a 1000 ms delay posted on a new Handler finishes this
     * activity, RegisterActivity, SignInActivity and PreLoginPagerActivity.
     */
    public void closePage() {
        showSuccessMessageDialog(getResources().getString(com.talranex.resources.R.string.str_success));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityStack.getInstance().finishActivity(VerifyEmailActivity.class);
                ActivityStack.getInstance().finishActivity(RegisterActivity.class);
                ActivityStack.getInstance().finishActivity(SignInActivity.class);
                ActivityStack.getInstance().finishActivity(PreLoginPagerActivity.class);
            }
        },1000);
    }
}
