/*
 * Lets the user change the account password using two masked fields, each with an eye button that
 * toggles plain text, and a submit button. On submit, onClick runs checkInput, which requires both
 * trimmed values to pass UrlUtils.isAnyString. If a value fails, it shows a toast, focuses that
 * field and raises the keyboard. Otherwise changePassword posts both values to ApiUrls.CHANGE_PW
 * while a message dialog is shown. Success shows a success dialog, launches the home screen and
 * posts a ChangePWEvent on the default EventBus, while each eye button keeps its own flag and icon
 * and moves the caret to the end after switching.
 */
package com.galnotra.android.edit.ui.account;

import android.content.Context;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.talranex.data.event.ChangePWEvent;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import app.provider.ActivityLauncherHolder;

import app.api.ApiUrls;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private BaseEditText edit_password_current;
    private BaseEditText edit_password_new;

    private BaseTextView btn_change_password;
    private ImageButton btn_show_password_old, btn_show_password_new;
    /**
     * Visibility flags are false while the matching field is masked and true after its eye button
     * has switched it to plain text, so the first tap on each button reveals the text.
     */
    boolean isHideCurrent = false;
    boolean isHideNew = false;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_change_password;
    }

    @Override
    public String initTitle() {

        return getString(com.talranex.resources.R.string.str_change_password);
    }

    @Override
    public void initView() {
        edit_password_current = findViewById(com.talranex.app.common.R.id.edit_password_current);
        edit_password_new = findViewById(com.talranex.app.common.R.id.edit_new_password);
        btn_change_password = findViewById(com.talranex.app.common.R.id.btn_change_password);
        btn_show_password_old = findViewById(com.talranex.app.common.R.id.btn_show_password_old);
        btn_show_password_new = findViewById(com.talranex.app.common.R.id.btn_show_password_new);
        // All three buttons route to this activity's onClick, which dispatches on the view id.
        btn_show_password_old.setOnClickListener(this);
        btn_show_password_new.setOnClickListener(this);
        btn_change_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.talranex.app.common.R.id.btn_show_password_old) {
            isShowPassword();
        } else if (id == com.talranex.app.common.R.id.btn_show_password_new) {
            isShowNewPassword();
        } else if (id == com.talranex.app.common.R.id.btn_change_password) {
            // checkInput already shows its own toast and keyboard, so a failed check returns here
            // without sending a request.
            if (!checkInput()) {
                return;
            }
            // The values are read and trimmed again after validation, and the empty-string
            // defaults cover a null Editable, so spaces typed at either end are never sent.
            String currentPassword = "";
            String newPassword = "";
            if (edit_password_current.getText() != null) {
                currentPassword = edit_password_current.getText().toString().trim();
            }
            if (edit_password_new.getText() != null) {
                newPassword = edit_password_new.getText().toString().trim();
            }
            changePassword(currentPassword, newPassword);
        }
    }

    private void changePassword(String oldPW, String newPW) {
        showMessageDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("newPassword", newPW);
        params.put("oldPassword", oldPW);
        post(ApiUrls.CHANGE_PW, params, new IAppRequestCallBack<Void>() {
            // Error and failure both dismiss the progress dialog first, then toast either the
            // error text or the message carried by the server response.
            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                toastError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                toastError(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(Void data) {
                // Success shows the success dialog, opens the home screen and then broadcasts
                // ChangePWEvent so that any registered subscriber can react.
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.account_change_password_success));
                ActivityLauncherHolder.get().launchHome(mContext);
                EventBus.getDefault().post(new ChangePWEvent());
            }
        });

    }

    /**
     * @return true, 输入正确，false，输入错误
     */
    private boolean checkInput() {
        // Returns false at the first bad field, checking the current password before the new one,
        // so each tap gives at most one toast and one focused field. Both values are trimmed
        // before isAnyString sees them, so a field holding only spaces is judged by its trimmed
        // form.
        Editable editableCurrent = edit_password_current.getText();
        Editable editableNew = edit_password_new.getText();
        String currentPW = "";
        String newPW = "";
        if (editableCurrent != null) {
            currentPW = editableCurrent.toString().trim();
        }
        if (editableNew != null) {
            newPW = editableNew.toString().trim();
        }
        if (!UrlUtils.isAnyString(currentPW)) {
            // Both failing cases use the same message string, and only the field that gets focus
            // differs.
            toastMsg(com.talranex.resources.R.string.str_input_right_pw);
            edit_password_current.requestFocus();
            showKeyboard(edit_password_current);
            return false;
        }
        if (!UrlUtils.isAnyString(newPW)) {
            toastMsg(com.talranex.resources.R.string.str_input_right_pw);
            edit_password_new.requestFocus();
            showKeyboard(edit_password_new);
            return false;
        }
        return true;
    }

    private void isShowNewPassword() {
        // While the flag is false the field is masked, so it is switched to
        // HideReturnsTransformationMethod (plain text) with icon_show and the flag is set.
        // Otherwise PasswordTransformationMethod and icon_hide are restored.
        if (!isHideNew) {
            btn_show_password_new.setImageResource(com.talranex.resources.R.mipmap.icon_show);
            //显示密码明文
            HideReturnsTransformationMethod hideReturnsTransformationMethod
                    = HideReturnsTransformationMethod.getInstance();
            edit_password_new.setTransformationMethod(hideReturnsTransformationMethod);
            isHideNew = true;
        } else {
            btn_show_password_new.setImageResource(com.talranex.resources.R.mipmap.icon_hide);
            //隐藏密码明文
            PasswordTransformationMethod passwordTransformationMethod
                    = PasswordTransformationMethod.getInstance();
            edit_password_new.setTransformationMethod(passwordTransformationMethod);
            isHideNew = false;
        }
        //切换后将光标移到末尾
        Editable editText = edit_password_new.getText();
        String text = "";
        if (editText != null) {
            text = editText.toString();
        }
        // setSelection(length) puts the caret after the last character, so an eight-character
        // password gives setSelection(8), and a null Editable gives 0.
        int length = text.length();
        edit_password_new.setSelection(length);
    }

    /**
     * Same toggle as isShowNewPassword, applied to the current-password field, its eye button and
     * isHideCurrent.
     */
    private void isShowPassword() {
        if (!isHideCurrent) {
            btn_show_password_old.setImageResource(com.talranex.resources.R.mipmap.icon_show);
            //显示密码明文
            HideReturnsTransformationMethod hideReturnsTransformationMethod
                    = HideReturnsTransformationMethod.getInstance();
            edit_password_current.setTransformationMethod(hideReturnsTransformationMethod);
            isHideCurrent = true;
        } else {
            btn_show_password_old.setImageResource(com.talranex.resources.R.mipmap.icon_hide);
            //隐藏密码明文
            PasswordTransformationMethod passwordTransformationMethod
                    = PasswordTransformationMethod.getInstance();
            edit_password_current.setTransformationMethod(passwordTransformationMethod);
            isHideCurrent = false;
        }
        //切换后将光标移到末尾
        Editable editText = edit_password_current.getText();
        String text = "";
        if (editText != null) {
            text = editText.toString();
        }
        int length = text.length();
        edit_password_current.setSelection(length);
    }

    //    显示键盘
    private void showKeyboard(EditText etInput) {
        // A null field is ignored. The focus and keyboard request are posted to the view's queue,
        // so they run on the UI thread after the current click handling and toast have finished.
        if (etInput == null) return;
        etInput.post(() -> {
            etInput.requestFocus();

            InputMethodManager imm =
                    (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
