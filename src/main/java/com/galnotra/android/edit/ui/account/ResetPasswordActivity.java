/*
 * Completes a password reset with an emailed code. It needs the target email as the "params_email"
 * extra and starts closing at once if none is given. With an email, it starts a one-minute resend
 * countdown on the resend label. Watchers on the code and new-password fields enable the commit
 * button, and commit validates both before posting email, code and password. Resend posts the
 * email again and restarts the same countdown, and an unknown-user reply leads to the register
 * screen with the email prefilled. A successful reset closes both this screen and
 * ForgotPasswordActivity through ActivityStack.
 */
package com.galnotra.android.edit.ui.account;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import printer.ActivityStack;
import com.google.android.material.textfield.TextInputEditText;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import api.codes.ApiErrorCode;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.widget.TimeCount;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.HashMap;

import app.api.ApiUrls;
import util.StringUtils2;

public class ResetPasswordActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {
    /**
     * Extra key for the target email; RegisterActivity and goRegisterPage use the same
     * "params_email" literal.
     */
    public static String PARAMS_EMAIL = "params_email";


    private BaseTextView mEmailTv, mEmailSendFailTv;
    private TextView mResendTv;
    private TextInputEditText mCodeEdt, mNewPwEdt;
    private BaseTextView mCommitTv;

    private String mEmail;
    /**
     * Created only when an email is present, so it stays null otherwise; onDestroy checks for
     * that.
     */
    private TimeCount mTimeCount;

    /**
     * Enables commit only when both trimmed values have at least 6 characters, so a 5-character
     * code keeps it disabled whatever the password is. Format checks wait until resetPassword.
     */
    private void checkInputStatus() {
        String code = mCodeEdt.getText().toString().trim();
        String pw = mNewPwEdt.getText().toString().trim();
        if (StringUtils2.isEmpty(code) || StringUtils2.isEmpty(pw)) {
            mCommitTv.setEnabled(false);
        } else if (code.length() < 6 || pw.length() < 6) {
            mCommitTv.setEnabled(false);
        } else {
            mCommitTv.setEnabled(true);
        }
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_reset_password;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.title_reset_pw);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // On a missing extra, finish() only schedules closing, so the rest of initView still runs
        // with mEmail null and skips the countdown block.
        if (intent != null && intent.hasExtra(PARAMS_EMAIL)) {
            mEmail = intent.getStringExtra(PARAMS_EMAIL);
        } else {
            showMsg(com.talranex.resources.R.string.str_email_param_error);
            finish();
        }

        Resources resources = getResources();

        mEmailTv = findViewById(com.talranex.app.common.R.id.reset_pw_email_tv);
        mEmailSendFailTv = findViewById(com.talranex.app.common.R.id.reset_pw_get_email_failure);
        mResendTv = findViewById(com.talranex.app.common.R.id.reset_pw_resend_tv);
        mCodeEdt = findViewById(com.talranex.app.common.R.id.reset_pw_code_edt);
        mNewPwEdt = findViewById(com.talranex.app.common.R.id.reset_pw_pw_edt);
        mCommitTv = findViewById(com.talranex.app.common.R.id.reset_pw_commit_tv);

        mCodeEdt.addTextChangedListener(this);
        mNewPwEdt.addTextChangedListener(this);

        mEmailSendFailTv.setOnClickListener(this);
        mResendTv.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);

        if (!StringUtils2.isEmpty(mEmail)) {
            mEmailTv.setText(mEmail);
            // A total of 1000L * 60 = 60,000 ms with a 1,000 ms step gives sixty ticks on
            // mResendTv. The resend label and two colors are passed in as well.
            mTimeCount = new TimeCount(
                    1000L * 60, 1000L, mResendTv,
                    resources.getString(com.talranex.resources.R.string.account_resend_email),
                    resources.getColor(com.talranex.resources.R.color.color_CFCFCF),
                    resources.getColor(com.talranex.resources.R.color.app_color));
            mTimeCount.start();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.talranex.app.common.R.id.reset_pw_get_email_failure) {
            Intent intent = new Intent(mContext, SentCodeFailureActivity.class);
            startActivity(intent);
        } else if (id == com.talranex.app.common.R.id.reset_pw_resend_tv) {
            sentCode();
        } else if (id == com.talranex.app.common.R.id.reset_pw_commit_tv) {
            resetPassword();
        }
    }


    /**
     * Rejects an empty or badly formatted code, then an empty or rejected password, each with its
     * own message, before any request is sent. The progress dialog is shown just before posting,
     * and both error paths dismiss it and show the message they received.
     */
    private void resetPassword() {
        String code = mCodeEdt.getText().toString().trim();
        String newPw = mNewPwEdt.getText().toString().trim();
        boolean valid = UrlUtils.isEmailCode(code);
        if (StringUtils2.isEmpty(code) || !valid) {
            showMsg(getString(com.talranex.resources.R.string.str_input_right_email_code));
            return;
        }
        // This check runs on newPw.
        valid = UrlUtils.isAnyString(newPw);
        if (StringUtils2.isEmpty(newPw) || !valid) {
            showMsg(getString(com.talranex.resources.R.string.str_input_right_pw));
            return;
        }
        showMessageDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", mEmail);
        params.put("code", code);
        params.put("password", newPw);
        post(ApiUrls.CHANGE_PW_BY_CODE, params, new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestError(String errorString) {
                dismissMessageDialog();
                toastError(errorString);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                String errorMsg = response.getMsg();
                toastError(errorMsg);
            }

            @Override
            public void OnRequestSuccess(@Nullable Void data) {
                showMsg(com.talranex.resources.R.string.account_change_password_success);
                // Finishing through ActivityStack closes the forgot-password screen and this one
                // together.
                ActivityStack.getInstance().finishActivity(ForgotPasswordActivity.class);
                ActivityStack.getInstance().finishActivity(ResetPasswordActivity.class);
            }
        });
    }

    /**
     * Sends a new code to mEmail. A USER_NOT_EXISTS failure code opens the register prompt instead
     * of a toast, and success restarts the countdown.
     */
    private void sentCode() {
        showMessageDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", mEmail);
        post(ApiUrls.SEND_CODE, params, new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestError(String errorString) {
                dismissMessageDialog();
                toastError(errorString);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                if (response.getCode() == ApiErrorCode.USER_NOT_EXISTS) {
                    showUserNotExistsDialog();
                } else {
                    toastError(response.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(@Nullable Void data) {
                dismissMessageDialog();
                getTimeCount(ResetPasswordActivity.this).start();
            }
        });
    }

    /**
     * Cancel only closes the dialog; the confirm button closes it and moves to registration.
     */
    public void showUserNotExistsDialog() {
        new CoolDialog.Builder(mContext).setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_user_not_exists))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setSure(getString(com.talranex.resources.R.string.str_register_now), getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, which) -> {
                    dialog.dismiss();
                    goRegisterPage();
                }).build().show();
    }

    /**
     * Hands mEmail over as "params_email" so RegisterActivity prefills it, and finishes this
     * screen so back does not return to it.
     */
    private void goRegisterPage() {
        Intent intent = new Intent(mContext, RegisterActivity.class);
        intent.putExtra("params_email", mEmail);
        mContext.startActivity(intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called for both watched fields, so the button state always reflects the current code and
        // password together.
        checkInputStatus();
    }

    /**
     * Returns this activity's countdown, which is null if initView had no email to start one.
     */
    public static TimeCount getTimeCount(ResetPasswordActivity activity) {
        return activity.mTimeCount;
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so that the countdown given mResendTv stops when the
        // screen goes away.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }
}
