/*
 * Starts a password reset by email. The user types an address, optionally filled in from the
 * "params_email" extra, and the send button is enabled only while the text is a valid email.
 * Pressing it posts the email to SEND_CODE. On success ResetPasswordActivity opens with the email;
 * an unknown-user error offers a dialog leading to RegisterActivity, and any other error is shown
 * as a toast. Each request callback dismisses the progress dialog before it acts.
 */
package com.galnotra.android.edit.ui.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import api.codes.ApiErrorCode;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import app.api.ApiUrls;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText edit_email;
    private BaseTextView sent_code;

    /**
     * Runs at the end of initView, after edit_email is bound; setText fires afterTextChanged, so a
     * valid email filled in here also enables the send button.
     */
    private void initData() {
        Intent fromIntent = getIntent();

        if (fromIntent != null) {
            if (fromIntent.hasExtra("params_email")) {
                String email = fromIntent.getStringExtra("params_email");
                if (StringUtils.isNotEmpty(email)) {
                    if (edit_email != null) {
                        edit_email.setText(email);
                    }
                }
            }
        }
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.title_forget_pw);
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_forgot_password;
    }

    @Override
    public void initView() {
        edit_email = findViewById(com.talranex.app.common.R.id.edit_email);
        sent_code = (BaseTextView) findViewById(com.talranex.app.common.R.id.sent_code);
        sent_code.setOnClickListener(this);
        // The watcher is attached before initData so that filling in the email also updates the
        // button state.
        edit_email.addTextChangedListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        // The format is checked again on click, and an invalid address shows an error message
        // instead of sending.
        if (v.getId() == com.talranex.app.common.R.id.sent_code) {
            String email = edit_email.getText().toString().trim();
            if (UrlUtils.isEmail(email)) {
                sentCode(email);
            } else {
                showMsg(com.talranex.resources.R.string.email_input_error);
            }
        }
    }

    private void sentCode(String email) {
        showMessageDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        post(ApiUrls.SEND_CODE, params, new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                // An unknown account gets a prompt to register instead of a plain error toast.
                if (response.getCode() == ApiErrorCode.USER_NOT_EXISTS) {
                    showUserNotExistsDialog();
                } else {
                    toastError(response.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(Void response) {
                dismissMessageDialog();
                // The email passed on is the trimmed value that was checked at click time.
                goResetPwPage(email);
            }

            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                toastError(msg);
            }
        });
    }

    private void goResetPwPage(String email) {
        Intent intent = new Intent(mContext, ResetPasswordActivity.class);
        intent.putExtra(ResetPasswordActivity.PARAMS_EMAIL, email);
        mContext.startActivity(intent);
    }

    public static void goResetPwPageFor(ForgotPasswordActivity activity, String email) {
        activity.goResetPwPage(email);
    }

    /**
     * Cancel only closes the dialog; the register button closes it and then opens registration.
     */
    public void showUserNotExistsDialog() {
        new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_user_not_exists))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                }).setSure(getString(com.talranex.resources.R.string.str_register_now), getResources().getColor(com.talranex.resources.R.color.app_color), (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                    goRegisterPage();
                }).build().show();
    }

    private void goRegisterPage() {
        // Reads the field again when tapped and finishes this page, so going back from
        // registration skips the forgot-password screen.
        String email = edit_email.getText().toString().trim();
        Intent RegisterIntent = new Intent(mContext, RegisterActivity.class);
        RegisterIntent.putExtra("params_email", email);
        mContext.startActivity(RegisterIntent);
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
        String email = edit_email.getText().toString().trim();
        // Enables sending only for a valid, non-blank email; empty or space-only text keeps the
        // button disabled.
        boolean able = UrlUtils.isEmail(email) && !StringUtils.isBlank(email);
        sent_code.setEnabled(able);
    }
}
