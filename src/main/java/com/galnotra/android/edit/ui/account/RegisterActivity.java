/*
 * Collects a nickname, email and password for sign-up and hands them, with a newsletter flag, to
 * the email verification screen rather than registering here. Three text watchers keep the
 * register button enabled only while every field is filled and the password is long enough. A
 * click then runs the format checks first and the agreement check second. The agreement text gets
 * two clickable spans, found by its 「」 brackets, that open web pages, and the agreement checkbox
 * state is mirrored to UserManager. A bottom dialog offers password recovery or sign-in, carrying
 * the typed email over as "params_email".
 */
package com.galnotra.android.edit.ui.account;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import org.apache.commons.lang3.StringUtils;

import app.locale.HelpUrls;
import app.id.IdWorker;

import log.Logger;

import toast.ToastUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    IdWorker longIdGenerator = new IdWorker(1L);

    private BaseTextView btnRegister;
    private EditText account_email, account_password, account_name;

    private AppCompatCheckBox checkBoxAgreement;
    private AppCompatCheckBox checkBoxSubscribe;
    private LinearLayout linearAgree;
    private TextView registerTips;

    private BottomDialog mBottomDialog;

    /**
     * Shared by all three fields, so it re-reads every field instead of using s. Values are
     * trimmed first, so "  abc12 " counts as 5 characters and keeps the button disabled, while
     * "abc123" enables it once name and email are non-blank.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String email = account_email.getText().toString().trim();
        String password = account_password.getText().toString().trim();
        String userName = account_name.getText().toString().trim();
        boolean anyBlank = StringUtils.isBlank(email) || StringUtils.isBlank(password) || StringUtils.isBlank(userName);
        if (anyBlank) {
            btnRegister.setEnabled(false);
        } else {
            btnRegister.setEnabled(password.length()>=6);
        }
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_regitser;
    }

    @Override
    public void initView() {
        btnRegister = findViewById(com.talranex.app.common.R.id.registerTv);
        checkBoxAgreement = findViewById(com.talranex.app.common.R.id.checkBox_agreement);
        checkBoxSubscribe = findViewById(com.talranex.app.common.R.id.checkBox_subscribe);
        linearAgree = findViewById(com.talranex.app.common.R.id.linear_agree);
        registerTips = findViewById(com.talranex.app.common.R.id.register_tips);
        btnRegister.setOnClickListener(this);

        account_name = findViewById(com.talranex.app.common.R.id.account_name);
        account_email = findViewById(com.talranex.app.common.R.id.account_email);
        account_password = findViewById(com.talranex.app.common.R.id.account_password);

        // Listeners are attached before initData so that a prefilled email also runs
        // afterTextChanged. That callback reads all three fields and btnRegister, which is why all
        // four are looked up first.
        account_name.addTextChangedListener(this);
        account_password.addTextChangedListener(this);
        account_email.addTextChangedListener(this);
        initData();
        initUserExistDialog();
        // getGreenIndex and initTips read the same string resource, so the offsets match the text
        // they are applied to.
        initTips(getGreenIndex());
        // The listener is set before the stored value is restored. Restoring fires it only when
        // the stored value differs from the layout's initial state, and it then writes that same
        // value back.
        checkBoxAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserManager.getInstance(mContext).setCheckPrivacy(isChecked);
            }
        });
        checkBoxAgreement.setChecked(UserManager.getInstance(mContext).isCheckPrivacy());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        // Format errors from checkInput are reported before the agreement check, so an unticked
        // box only shakes once the inputs pass.
        if (v.getId() == com.talranex.app.common.R.id.registerTv) {
            boolean check = checkInput();
            if (!check) {
                return;
            }
            boolean checked = checkBoxAgreement.isChecked();
            if (checked) {
                onRegister();
            } else {
                Animation shake = AnimationUtils.loadAnimation(mContext, com.talranex.app.common.R.anim.shake);//加载动画资源文件
                linearAgree.startAnimation(shake); //给组件播放动画效果
                ToastUtils.show(getString(com.talranex.resources.R.string.str_register_check_tips));
            }
        }
    }

    /**
     * Passes the trimmed email, name and password plus the subscribe flag to VerifyEmailActivity
     * tagged "FROM_REGISTER"; no request is sent from this screen.
     */
    public void onRegister() {
        //register user
        String e = account_email.getText().toString().trim();
        String n = account_name.getText().toString().trim();
        String p = account_password.getText().toString().trim();

        boolean isChecked = checkBoxSubscribe.isChecked();
        VerifyEmailActivity.entranceUI(mContext, "FROM_REGISTER", e, n, p, isChecked);
    }


    /**
     * Checks run in the order nickname length, email format, password rule, and the first failure
     * shows its toast and stops. For example, a 31-character nickname is rejected before the email
     * is looked at. Blank fields normally never get here because the button stays disabled.
     */
    private boolean checkInput() {
        String name = account_name.getText().toString().trim();
        String email = account_email.getText().toString().trim();
        String password = account_password.getText().toString().trim();
        if (name.length() > 30) {
            toastMsg(com.talranex.resources.R.string.str_input_right_nickname);
            return false;
        }
        if (!UrlUtils.isEmail(email)) {
            toastMsg(com.talranex.resources.R.string.email_input_error);
            return false;
        }
        if (!UrlUtils.isAnyString(password)) {
            toastMsg(com.talranex.resources.R.string.str_input_right_pw);
            return false;
        }
        return true;
    }

    // Start/end offsets of the two 「…」 marked links in the agreement text
    private int[] getGreenIndex() {
        final int length = 4;
        final int[] index = new int[length];
        String privacy = getString(com.talranex.resources.R.string.account_register_agree_privacy);
        Logger.d(privacy);
        // The result is {open1, close1+1, open2, close2+1}; for "A「B」C「D」" that is {1, 4, 5, 8},
        // so each span includes its brackets. The second searches start at the first end, which
        // skips the first pair. If a bracket is missing, indexOf gives -1 and setSpan in initTips
        // rejects the range.
        int start = privacy.indexOf('\u300C');
        index[0] = start;

        int end = privacy.indexOf('\u300D') + 1;
        index[1] = end;

        start = privacy.indexOf('\u300C', end);
        index[2] = start;

        end = privacy.indexOf('\u300D', end) + 1;
        index[3] = end;
        return index;
    }


    /**
     * Prefills the email from the "params_email" extra, which the reset-password screen sets when
     * sending the user here. An empty or absent value leaves the field as laid out.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("params_email")) {
            String email = intent.getStringExtra("params_email");
            if (StringUtils.isNotEmpty(email) && account_email != null) {
                account_email.setText(email);
            }
        }
    }

    private void initTips(int[] index) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(com.talranex.resources.R.string.account_register_agree_privacy));
        spannableStringBuilder.setSpan(new UserAgreementSpan(), index[0], index[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new PrivacyPolicySpan(), index[2], index[3], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpan handlers; without it the
        // links draw but do nothing. The transparent highlight color hides the tap highlight.
        registerTips.setMovementMethod(LinkMovementMethod.getInstance());
        registerTips.setHighlightColor(getResources().getColor(com.talranex.resources.R.color.transparent));
        registerTips.setText(spannableStringBuilder);
    }

    private void initUserExistDialog() {
        // Built once with its three actions. Both forward actions copy the email as typed at the
        // moment of the tap, and only the sign-in action also finishes this screen, so backing out
        // of password recovery returns here.
        mBottomDialog = new BottomDialog(mContext);
        mBottomDialog.setContentView(com.talranex.app.common.R.layout.dialog_register_email_exists);
        mBottomDialog.findViewById(com.talranex.app.common.R.id.dialog_forget_pw_tv).setOnClickListener((v) -> {
            mBottomDialog.dismiss();
            String email = account_email.getText().toString().trim();
            Intent intent = new Intent(mContext, ForgotPasswordActivity.class);
            intent.putExtra("params_email", email);
            mContext.startActivity(intent);
        });
        mBottomDialog.findViewById(com.talranex.app.common.R.id.dialog_login_now_tv).setOnClickListener((v) -> {
            mBottomDialog.dismiss();
            String email = account_email.getText().toString().trim();
            Intent intent = new Intent(mContext, SignInActivity.class);
            intent.putExtra("params_email", email);
            mContext.startActivity(intent);
            finish();
        });
        mBottomDialog.findViewById(com.talranex.app.common.R.id.dialog_cancel_tv).setOnClickListener((v) -> {
            mBottomDialog.dismiss();
        });
    }

    /**
     * Opens the user agreement in WebViewActivity, passing its title and address as "WIN_TITLE"
     * and "URL"; PrivacyPolicySpan does the same for the privacy policy.
     */
    public class UserAgreementSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_user_agreement));
            intent.putExtra("URL", HelpUrls.getUserAgreementUrl());
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Keeps the default link drawing, then overrides the color with app_color and forces
            // an underline.
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(com.talranex.resources.R.color.app_color));
            ds.setUnderlineText(true);
        }
    }

    public class PrivacyPolicySpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_privacy_policy));
            intent.putExtra("URL", HelpUrls.getPrivacyPolicyUrl());
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(com.talranex.resources.R.color.app_color));
            ds.setUnderlineText(true);
        }
    }
}
