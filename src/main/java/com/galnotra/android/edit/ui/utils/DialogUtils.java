/*
 * Builds and shows the app's modal dialogs: account-binding results, email verification,
 * clear-record and unbind confirmations, missing-permission prompts, and a bottom-sheet feedback
 * form. Most helpers use the CoolDialog builder, block closing by back press or outside touch, set
 * the IOS-style window animation and show the dialog at once. Their buttons dismiss first, then
 * run the caller's listener or close screens through ActivityStack. The verify-email dialog is
 * kept in a static field so repeat calls while it is visible return the same instance. The
 * feedback dialog does the same through the instance the caller passes back in.
 */
package com.galnotra.android.edit.ui.utils;

import log.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talranex.data.AppUser;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.KeyboardUtils;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.account.BindEmailActivity;
import com.galnotra.android.edit.ui.account.VerifyEmailActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import printer.ActivityStack;

public class DialogUtils {

    /**
     * Holds the verify-email dialog while it is on screen and is shared by all callers. Either
     * button and the dismiss listener reset it to null, so the next call builds a fresh dialog.
     * While set, it keeps a reference to the Context it was built with.
     */
    public static CoolDialog verifyEmailDialog = null;

    /**
     * Builds an AlertDialog but does not show it. Each part is added only when supplied, so a null
     * or empty title, message or button text leaves that element out. A button's listener is
     * ignored when its text is empty.
     */
    public static Dialog createDialog(Context context, String title, String msg, String pBtnTxt, String nBtnTxt, View view, Drawable drawable, DialogInterface.OnClickListener pBtnListener, DialogInterface.OnClickListener nBtnListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }

        if (drawable != null) {
            builder.setIcon(drawable);
        }

        if (view != null) {
            builder.setView(view);
        }
        if (!TextUtils.isEmpty(pBtnTxt)) {
            builder.setPositiveButton(pBtnTxt, pBtnListener);
        }
        if (!TextUtils.isEmpty(nBtnTxt)) {
            builder.setNegativeButton(nBtnTxt, nBtnListener);
        }
        return builder.create();

    }


    /**
     * 显示绑定邮箱失败的dialog
     */
    public static void showBindEmailFailure(Context mContext) {

        // The single button dismisses the dialog and then also finishes VerifyEmailActivity
        // through ActivityStack.
        CoolDialog dialog = new CoolDialog.Builder(mContext)
                .setTitle(ContextUtils.getString(R.string.str_account_security_bind_failure_exit))
                .setMessage(ContextUtils.getString(R.string.str_account_security_bind_success_failure))
                .setSure(ContextUtils.getString(R.string.str_i_got_it), ContextUtils.getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityStack.getInstance().finishActivity(VerifyEmailActivity.class);
                    }
                })
                .build();

        // With back press and outside touch both disabled, the button is the user's only way out,
        // so the finish in its listener runs whenever the user closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setWindowAnimations(com.talranex.app.common.R.style.IOSAnimStyle);
        dialog.show();
    }

    /**
     * 添加成功对话框
     */
    public static void showBindEmailSuccess(Context mContext, final DialogInterface.OnClickListener closeListener) {
        // A non-Activity context is rejected silently and nothing is shown, because the finishing
        // and destroyed checks below need an Activity.
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        // Android throws when a dialog window is attached to a finishing or destroyed activity, so
        // the dialog is skipped in that state.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            CoolDialog dialog = new CoolDialog.Builder(activity)
                    .setTitle(ContextUtils.getString(R.string.str_account_security_bind_success))
                    .setMessage(ContextUtils.getString(R.string.str_account_security_bind_success_content))
                    .setSure(ContextUtils.getString(R.string.str_i_got_it), ContextUtils.getColor(R.color.app_color), (dialog1, which) -> {
                        dialog1.dismiss();
                        ActivityStack.getInstance().finishActivity(VerifyEmailActivity.class);
                        ActivityStack.getInstance().finishActivity(BindEmailActivity.class);

                        // closeListener is called without a null check, so callers must pass one.
                        // It runs after both activities have been asked to finish.
                        closeListener.onClick(dialog1, which);
                    })
                    .build();

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setWindowAnimations(com.talranex.app.common.R.style.IOSAnimStyle);
            dialog.show();

        }

    }

    /**
     * Receives the trimmed, non-empty text from the feedback dialog's confirm button.
     */
    public interface ConfirmListener {
        void onConfirm(String content);
    }

    /**
     * 显示绑定第三方账号失败提示框
     */
    public static void showBindThirdFailure(Context mContext, String errorMessage) {
        // The message is the caller's error text, shown as is, and the only button just dismisses.
        CoolDialog dialog = new CoolDialog.Builder(mContext)
                .setTitle(ContextUtils.getString(R.string.str_account_security_bind_failure))
                .setMessage(errorMessage)
                .setSure(ContextUtils.getString(R.string.str_i_got_it), ContextUtils.getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setWindowAnimations(com.talranex.app.common.R.style.IOSAnimStyle);
        dialog.show();
    }


    /**
     * 清除最近生成记录
     */
    public static void showClearDialog(Context mContext, DialogInterface.OnClickListener listener) {
        // The caller's listener runs only on confirm, after dismissal, with the dialog and which
        // values the sure button reports. Cancel only dismisses.
        CoolDialog dialog = new CoolDialog.Builder(mContext)
                .setTitle(ContextUtils.getString(R.string.str_ai_dialog_clear_generate_record_title))
                .setMessage(ContextUtils.getString(R.string.str_ai_dialog_clear_generate_record_message))
                .setSure(ContextUtils.getString(R.string.str_sure), ContextUtils.getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClick(dialog, which);
                    }
                })
                .setCancel(ContextUtils.getString(R.string.str_cancel), ContextUtils.getColor(R.color.color_909090), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .build();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setWindowAnimations(com.talranex.app.common.R.style.IOSAnimStyle);
        dialog.show();
    }

    /**
     * Shows at once with one positive button labelled with cancelTitle. Unlike the CoolDialog
     * helpers, it stays cancelable by back press and outside touch, and no handle is returned for
     * dismissing it later.
     */
    public static void showCustomDialog(Context context, View customView, String title, String cancelTitle, DialogInterface.OnClickListener cancelListener) {

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(customView)
                .setPositiveButton(cancelTitle, cancelListener)
                .show();
    }

    /**
     * Opens this app's page in system settings, where permissions can be granted. The result comes
     * back to the activity's onActivityResult under requestCode.
     */
    public static void skipAppSetting(Activity context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * negativeString labels the cancel slot, which opens app settings through
     * Permission.skipAppSetting. positiveString labels the sure slot, which finishes the activity.
     */
    public static void showLackPermissionDialog(final Activity activity, String title, String message, String positiveString, String negativeString, final int requestCode) {
        // No cancelable or window-animation settings are applied here, unlike the other CoolDialog
        // helpers.
        new CoolDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancel(negativeString, ContextUtils.getColor(R.color.app_color), (dialog1, which) -> {
                    dialog1.dismiss();
                    Permission.skipAppSetting(activity, requestCode);
                })
                .setSure(positiveString, ContextUtils.getColor(R.color.color_B5B5B5), (dialog1, which) -> {
                    dialog1.dismiss();
                    activity.finish();
                })
                .build()
                .show();
    }

    /**
     * The positive slot carries the cancel label and the caller's noListener. The negative slot
     * carries the confirm label and opens app settings. Outside touches are ignored, but back
     * press still cancels.
     */
    public static void showLackPermissionDialog(Activity activity, String title, String message, String cancel, String confirm, int requestCode, DialogInterface.OnClickListener noListener, int colorId) {

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(cancel, noListener)
                .setNegativeButton(confirm, (dialog1, which) -> {
                    Permission.skipAppSetting(activity, requestCode);
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        // getButton returns the buttons only after show() has created the dialog's views, so the
        // colours below must be set after this call.
        dialog.show();
        // Both buttons get the same colour; colorId must be a colour resource id, not a colour
        // value.
        Button cancelBtn = dialog.getButton(Dialog.BUTTON_POSITIVE);
        cancelBtn.setTextColor(activity.getResources().getColor(colorId));
        Button confirmBtn = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        confirmBtn.setTextColor(activity.getResources().getColor(colorId));

    }

    /**
     * Pass back the previously returned dialog as mDialog. If it is still showing, it is returned
     * unchanged. Otherwise a new BottomDialog is built, shown and returned for the caller to keep.
     */
    public static BottomDialog showFeedbackDialog(Context context, BottomDialog mDialog, ConfirmListener listener) {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                return mDialog;
            }
        }
        BottomDialog mBottomDialog = new BottomDialog(context);
        mBottomDialog.setContentView(com.talranex.app.common.R.layout.dialog_ai_feedback);
        EditText editText = mBottomDialog.findViewById(com.talranex.app.common.R.id.inputEditText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input is capped at 1500 characters. A paste that takes the text to 1520 shows a
                // toast, cuts the text back to the first 1500 and puts the cursor at the end.
                // setText re-enters this watcher, but the cut text is not over the limit, so it
                // stops there.
                if (s.toString().length() > 1500) {
                    Toast.makeText(context, context.getString(R.string.string_input_upper_limit), Toast.LENGTH_SHORT).show();
                    editText.setText(s.subSequence(0, 1500));
                    editText.setSelection(1500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focus is requested so the input field is active as soon as the sheet opens.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        mBottomDialog.findViewById(com.talranex.app.common.R.id.inputEditConfirm).setOnClickListener(v -> {
            // Whitespace-only input counts as empty: it shows a toast and keeps the dialog open.
            String editTextContent = editText.getText().toString().trim();
            if (TextUtils.isEmpty(editTextContent)) {
                Toast.makeText(v.getContext(), R.string.account_input_content, Toast.LENGTH_SHORT).show();
                return;
            }
            Logger.d("反馈内容为:%s", editTextContent);
            mBottomDialog.dismiss();
            // The text is read and trimmed again after dismissal, giving the same value checked
            // above. listener is used without a null check.
            listener.onConfirm(editText.getText().toString().trim());
        });
        mBottomDialog.findViewById(com.talranex.app.common.R.id.inputEditCancel).setOnClickListener(v -> mBottomDialog.dismiss());
        // In Android a cancel is followed by a dismiss, so both listeners may fire and hide the
        // soft keyboard for this dialog's window.
        mBottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                KeyboardUtils.hideSoftInput(mBottomDialog.getWindow());
            }
        });

        mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideSoftInput(mBottomDialog.getWindow());
            }
        });
        mBottomDialog.show();
        return mBottomDialog;
    }


    /**
     * 显示未绑定邮箱账号弹窗
     */
    public static void showNotAvailableDialog(Context context) {
        // Sure dismisses and opens BindEmailActivity through entranceUI with the same context.
        // Cancel only dismisses.
        CoolDialog dialog = new CoolDialog.Builder(context)
                .setTitle(ContextUtils.getString(R.string.str_login_unbind_not_available))
                .setMessage(ContextUtils.getString(R.string.str_login_unbind_not_available_content))
                .setCancel(ContextUtils.getString(R.string.str_cancel), ContextUtils.getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(ContextUtils.getString(R.string.str_login_go_to_bind), ContextUtils.getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BindEmailActivity.entranceUI(context);
                    }
                })
                .build();
        dialog.setWindowAnimations(com.talranex.app.common.R.style.IOSAnimStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 显示设置密码成功弹窗
     *
     */
    public static void showSetPasswordSuccess(Context mContext, DialogInterface.OnClickListener listener) {
        // Uses the same title and message strings as the bind-email success dialog, but with no
        // Activity state check, so any Context is accepted. listener must not be null.
        CoolDialog dialog = new CoolDialog.Builder(mContext)
                .setTitle(ContextUtils.getString(R.string.str_account_security_bind_success))
                .setMessage(ContextUtils.getString(R.string.str_account_security_bind_success_content))
                .setSure(ContextUtils.getString(R.string.str_i_got_it), ContextUtils.getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityStack.getInstance().finishActivity(VerifyEmailActivity.class);
                        ActivityStack.getInstance().finishActivity(BindEmailActivity.class);
                        listener.onClick(dialog, which);

                    }
                })
                .build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setWindowAnimations(com.talranex.app.common.R.style.IOSAnimStyle);
        dialog.show();

    }

    /**
     * 显示解绑帐号弹窗
     */
    public static void showUnBindAccountDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        // The caller's listener runs only after sure, once the dialog is dismissed. Cancel just
        // closes it.
        CoolDialog dialog = new CoolDialog.Builder(context)
                .setTitle(ContextUtils.getString(R.string.str_tip))
                .setMessage(ContextUtils.getString(R.string.str_login_confirm_unbind))
                .setCancel(ContextUtils.getString(R.string.str_cancel), ContextUtils.getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(ContextUtils.getString(R.string.str_sure), ContextUtils.getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onClickListener.onClick(dialog, which);

                    }
                })
                .build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setWindowAnimations(com.talranex.app.common.R.style.IOSAnimStyle);
        dialog.show();
    }

    /**
     * 验证邮箱弹窗
     */
    public static CoolDialog showVerifyEmailDialog(Context mContext) {
        // While the stored dialog is visible, later calls get that same instance, even if they
        // pass a different context.
        if (verifyEmailDialog != null && verifyEmailDialog.isShowing()) {
            return verifyEmailDialog;
        }
        verifyEmailDialog = new CoolDialog.Builder(mContext)
                .setTitle(ContextUtils.getString(R.string.str_login_verify_email_title))
                .setSecondMessage(ContextUtils.getString(R.string.str_login_verify_email_tips), ContextUtils.getColor(R.color.color_DB960C))
                .setMessage(ContextUtils.getString(R.string.str_login_verify_email_content))
                .setCancel(ContextUtils.getString(R.string.str_login_verify_email_no), ContextUtils.getColor(R.color.color_B5B5B5), (dialog, which) -> {
                    dialog.dismiss();
                    //跳过验证邮箱，记录状态，清空对话框对象
                    PreferenceStore.getInstance().put("skip_verify_email_key", true);
                    verifyEmailDialog = null;
                })
                .setSure(ContextUtils.getString(R.string.str_login_verify_email_yes), ContextUtils.getColor(R.color.app_color), (dialog, which) -> {
                    dialog.dismiss();
                    //跳转验证邮箱界面
                    AppUser appUser = UserManager.getInstance(mContext).getUserBean();
                    if (appUser != null && appUser.getEmail() != null) {
                        VerifyEmailActivity.entranceUI(mContext, "FROM_THIRD", appUser.getEmail());
                    }

                    verifyEmailDialog = null;

                })
                .build();
        verifyEmailDialog.setCanceledOnTouchOutside(false);
        verifyEmailDialog.setCancelable(false);
        verifyEmailDialog.setWindowAnimations(com.talranex.app.common.R.style.IOSAnimStyle);
        // Clearing on dismiss covers ways of closing other than the two buttons, such as a dismiss
        // from code, so the guard above does not hold on to a closed dialog.
        verifyEmailDialog.setOnDismissListener(dialog -> {
            verifyEmailDialog = null;
        });
        verifyEmailDialog.show();
        return verifyEmailDialog;
    }
}
