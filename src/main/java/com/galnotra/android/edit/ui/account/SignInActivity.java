/*
 * Runs the email-and-password sign-in screen: it checks the input, requires the privacy agreement
 * to be ticked, posts the credentials to the login endpoint, and on success returns a result and
 * closes itself along with PreLoginPagerActivity. The ticked state of the agreement is stored
 * through UserManager, which the checkbox listener writes and initView and onResume read back.
 * Text watchers on both fields enable the sign-in button. Register, forgot-password and agreement
 * links open other activities, passing the typed email under the key params_email. A failed login
 * whose code means the user does not exist offers a dialog that leads to registration.
 */
package com.galnotra.android.edit.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.talranex.data.AppUser;
import com.google.android.material.textfield.TextInputEditText;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import api.codes.ApiErrorCode;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.utils.AccountHelper;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import toast.ToastUtils;

import app.api.ApiUrls;

import app.locale.HelpUrls;

import printer.ActivityStack;

public class SignInActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Extra key for an email to prefill. onNewIntent reads it, and the other screens here are sent
     * the same literal string.
     */
    public static final String PARAMS_EMAIL = "params_email";
    private BaseTextView textLoginTips;
    private EditText editEmail;
    private TextInputEditText editPassword;
    private BaseTextView btnSignIn;
    private AppCompatCheckBox checkBoxAgreement;
    private LinearLayout linearAgree;


    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_sign_in;
    }

    @Override
    public void initView() {
        checkBoxAgreement = findViewById(com.talranex.app.common.R.id.checkBox_agreement);
        linearAgree = findViewById(com.talranex.app.common.R.id.linear_agree);
        editEmail = findViewById(com.talranex.app.common.R.id.edit_email);
        editPassword = findViewById(com.talranex.app.common.R.id.edit_password);
        btnSignIn = findViewById(com.talranex.app.common.R.id.sign_in);
        textLoginTips = findViewById(com.talranex.app.common.R.id.login_tips);
        findViewById(com.talranex.app.common.R.id.registerTv).setOnClickListener(this);
        findViewById(com.talranex.app.common.R.id.sign_in).setOnClickListener(this);
        findViewById(com.talranex.app.common.R.id.forgot_pwd).setOnClickListener(this);
        editPassword.addTextChangedListener(this);
        editEmail.addTextChangedListener(this);

        // The two bracketed link ranges in the agreement text are found and made clickable by the
        // shared helper, not by the private methods of this class.
        int[] index = AccountHelper.getInstance().getGreenIndex();
        AccountHelper.getInstance().initTips(mContext, textLoginTips, index);
        checkBoxAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //保存用户是否已经同意隐私政策
                UserManager.getInstance(mContext).setCheckPrivacy(isChecked);
            }
        });

        // The listener is already attached, so setChecked calls it only if the stored value
        // differs from the current state, and then it writes back that same stored value.
        boolean isCheckedPolicy = UserManager.getInstance(mContext).isCheckPrivacy();
        checkBoxAgreement.setChecked(isCheckedPolicy);

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == com.talranex.app.common.R.id.registerTv) {
            Intent registerIntent = new Intent(mContext, RegisterActivity.class);
            startActivity(registerIntent);
        } else if (vId == com.talranex.app.common.R.id.sign_in) {
            // Input is checked before the agreement, so a bad email or password is reported first
            // and the shake appears only once the fields are valid.
            if (checkInput()) {
                if (!checkBoxAgreement.isChecked()) {
                    //抖动一下
                    Animation shake = AnimationUtils.loadAnimation(mContext, com.talranex.app.common.R.anim.shake);//加载动画资源文件
                    linearAgree.startAnimation(shake); //给组件播放动画效果
                    ToastUtils.show(getString(com.talranex.resources.R.string.str_register_check_tips));
                    return;
                }
                signIn();
            }
        } else if (vId == com.talranex.app.common.R.id.forgot_pwd) {
            // The trimmed email is passed on so the forgot-password screen can start prefilled,
            // and it may be empty.
            String email = editEmail.getText().toString().trim();
            Intent intent = new Intent(mContext, ForgotPasswordActivity.class);
            intent.putExtra("params_email", email);
            mContext.startActivity(intent);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a relaunch of this activity with an email extra. The null check skips the
        // prefill if the views are not bound yet, and clearing the password stops an old password
        // being sent with a new email.
        if (intent != null && intent.hasExtra(PARAMS_EMAIL)) {
            String strEmail = intent.getStringExtra(PARAMS_EMAIL);
            if (editEmail != null) {
                editEmail.setText(strEmail);
                editPassword.setText("");
            }
        }
    }

    private boolean checkInput() {
        String email = editEmail.getText().toString().trim();
        // The password is not trimmed here, unlike the email, so spaces around it count as part of
        // it when checked and sent.
        String pwd = editPassword.getText().toString();
        if (!UrlUtils.isEmail(email)) {
            toastMsg(com.talranex.resources.R.string.email_input_error);
            return false;
        }
        if (!UrlUtils.isAnyString(pwd)) {
            toastMsg(com.talranex.resources.R.string.str_input_right_pw);
            return false;
        }
        return true;
    }

    // Start and end offsets of the two bracketed (「」) links in the agreement text
    private int[] getGreenIndex() {
        int[] index = new int[4];
        String tips = getString(com.talranex.resources.R.string.account_register_agree_privacy);
        Logger.d(tips);
        index[0] = tips.indexOf(12300);
        int firstEnd = tips.indexOf(12301) + 1;
        index[1] = firstEnd;
        index[2] = tips.indexOf(12300, firstEnd);
        index[3] = tips.indexOf(12301, firstEnd) + 1;
        return index;
    }

    /**
     * Expects the four offsets in the order given by getGreenIndex: the agreement link uses
     * index[0] to index[1], and the privacy link uses index[2] to index[3]. LinkMovementMethod is
     * what makes the spans respond to taps, and the transparent highlight hides the tap
     * background.
     */
    private void initTips(int[] index) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(com.talranex.resources.R.string.account_register_agree_privacy));
        builder.setSpan(new UserAgreementSpan(), index[0], index[1], 33);
        builder.setSpan(new PrivacyPolicySpan(), index[2], index[3], 17);
        textLoginTips.setMovementMethod(LinkMovementMethod.getInstance());
        textLoginTips.setHighlightColor(getResources().getColor(com.talranex.resources.R.color.transparent));
        textLoginTips.setText(builder);
    }


    @Override
    public void afterTextChanged(Editable s) {
        String email = editEmail.getText().toString().trim();
        String pwd = editPassword.getText().toString().trim();
        btnSignIn.setEnabled(!StringUtils.isBlank(email) && !StringUtils.isBlank(pwd) && pwd.length() >= 6);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void signIn() {
        String email = editEmail.getText().toString().trim();
        String pwd = editPassword.getText().toString();
        // The loading dialog is dismissed in both failure callbacks. On success the code shows a
        // success dialog in its place.
        showMessageDialog(com.talranex.resources.R.string.account_login_loading);
        HashMap<String, Object> params = new HashMap<>();
        // The parameter names "email" and "password" are the request fields sent to ApiUrls.LOGIN,
        // and the password goes as typed.
        params.put("email", email);
        params.put("password", pwd);
        post(ApiUrls.LOGIN, params, new AppDataBeanConvert(AppUser.class),
                new IAppRequestCallBack<AppUser>() {
                    @Override
                    public void OnRequestError(String msg) {
                        dismissMessageDialog();
                        toastError(msg);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse rsp) {
                        dismissMessageDialog();
                        // 2003: the user does not exist
                        if (rsp.getCode() == ApiErrorCode.USER_NOT_EXISTS) {
                            showUserNotExistsDialog();
                        } else {
                            toastError(rsp.getMsg());
                        }
                    }

                    @Override
                    public void OnRequestSuccess(AppUser user) {
                        // The result carries login_success=true for a caller that used
                        // startActivityForResult. After this activity finishes,
                        // PreLoginPagerActivity is closed through the activity stack so the user
                        // does not go back to it.
                        refreshUserInfo();
                        showSuccessMessageDialog(getString(com.talranex.resources.R.string.account_login_success));
                        AccountHelper.getInstance().loginSuccess(mContext, user);
                        Intent result = new Intent();
                        result.putExtra("login_success", true);
                        setResult(Activity.RESULT_OK, result);
                        SignInActivity.this.finish();
                        ActivityStack.getInstance().finishActivity(PreLoginPagerActivity.class);
                    }
                });
    }


    public void showUserNotExistsDialog() {
        // The callback can arrive after the user has left the screen, and building a dialog on a
        // finishing activity is skipped.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_user_not_exists))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setSure(getString(com.talranex.resources.R.string.str_register_now), getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, which) -> {
                    dialog.dismiss();
                    goRegisterPage();
                }).build().show();
    }

    private void goRegisterPage() {
        String email = editEmail.getText().toString().trim();
        Intent intent = new Intent(mContext, RegisterActivity.class);
        intent.putExtra("params_email", email);
        mContext.startActivity(intent);
    }


    @Override
    public void onResume() {
        // Reloads the stored agreement state each time the screen comes back to the front, so a
        // value saved while another screen was open shows on the checkbox.
        boolean isCheckedPolicy = UserManager.getInstance(mContext).isCheckPrivacy();
        checkBoxAgreement.setChecked(isCheckedPolicy);
        super.onResume();
    }

    /**
     * Opens the user agreement in WebViewActivity, passing the title and URL through the WIN_TITLE
     * and URL extras. updateDrawState draws the link in the app color with an underline.
     */
    public class UserAgreementSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_user_agreement));
            intent.putExtra("URL", HelpUrls.getUserAgreementUrl());
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(com.talranex.resources.R.color.app_color));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Same as UserAgreementSpan, but with the privacy policy title and URL.
     */
    public class PrivacyPolicySpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_privacy_policy));
            intent.putExtra("URL", HelpUrls.getPrivacyPolicyUrl());
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(com.talranex.resources.R.color.app_color));
            ds.setUnderlineText(true);
        }
    }


}
