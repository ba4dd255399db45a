/*
 * Collects an email address for binding. The next button is enabled only while the field holds
 * non-blank text. A click first checks the address format, then opens VerifyEmailActivity with the
 * source "FROM_ACCOUNT_NO_PASSWORD" and the typed address.
 */
package com.galnotra.android.edit.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.widget.EmailAutoCompleteTextView;
import com.galnotra.android.zhprint.app.BaseActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 绑定邮箱
 */
public class BindEmailActivity extends BaseActivity {
    private BaseTextView mBtnNext;
    private EmailAutoCompleteTextView mEditEmail;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_bind_email;
    }

    @Override
    public String initTitle() {
        return this.getString(com.talranex.resources.R.string.str_account_security_bind_email_title);
    }

    @Override
    public void initView() {

        mBtnNext = findViewById(R.id.btn_next);
        mEditEmail = findViewById(R.id.edit_email);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a bad format checkArg shows an error toast, and the screen stays open without
                // navigating.
                if (checkArg()) {
                    VerifyEmailActivity.entranceUI(mContext, "FROM_ACCOUNT_NO_PASSWORD", mEditEmail.getText().toString());
                }
            }
        });
        //邮箱监听
        mEditEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isBlank is true for empty and whitespace-only text, so spaces alone keep the
                // button disabled.
                if (StringUtils.isBlank(s.toString())) {
                    mBtnNext.setEnabled(false);
                } else {
                    mBtnNext.setEnabled(true);
                }
            }
        });

    }

    /**
     * Returns false and shows an error toast when UrlUtils.isEmail rejects the input, so format is
     * checked only on click and not while typing.
     */
    private boolean checkArg() {

        String inputEmail = mEditEmail.getText().toString();

        if (!UrlUtils.isEmail(inputEmail)) {
            toastError(com.talranex.resources.R.string.email_input_error);
            return false;
        }

        return true;
    }

    //启动函数
    public static void entranceUI(Context mContext) {

        Intent intent = new Intent(mContext, BindEmailActivity.class);
        // Records the simple class name of the calling context under "intent_from".
        intent.putExtra("intent_from", mContext.getClass().getSimpleName());
        mContext.startActivity(intent);

    }
}
