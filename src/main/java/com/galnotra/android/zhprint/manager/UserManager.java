/*
 * Keeps the signed-in user as one shared instance. It restores the user from a preference file as
 * JSON when created and writes it back on every change. Login, logout and refresh all pass through
 * setUserBean and then post an event on the default EventBus so other code can react; login posts
 * the user object itself. The first getInstance(Context) call supplies the application context
 * that the clock-error dialog needs for its strings. The dialog helpers take the current activity
 * from ActivityStack.
 */
package com.galnotra.android.zhprint.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.talranex.data.AppUser;
import com.talranex.data.event.LogoutEvent;
import com.talranex.data.event.VipExpireEvent;
import com.talranex.resources.R;
import com.talranex.uitils.PreferenceStore;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.ErrorDialog;
import com.galnotra.android.edit.ui.widget.dialog.ErrorListeners;

import org.greenrobot.eventbus.EventBus;

import com.talranex.uitils.JsonUtils;

import log.Logger;

import printer.ActivityStack;

public class UserManager {

    public Context appContext;

    public String SP_FILE_NAME = "sp_user_info";
    public String userInfoKey = "key_user_info";
    public AppUser currentUser;

    public boolean privacyChecked = false;

    public PreferenceStore sharedPrefs;

    /**
     * INSTANCE is built when this holder class is first loaded, and the constructor reads
     * preferences at that moment, so the preference store must be usable before the first
     * getInstance call.
     */
    public static class SingletonHolder {
        public static final UserManager INSTANCE = new UserManager();

        public static UserManager getInstance() {
            return INSTANCE;
        }
    }

    public static UserManager getInstance(final Context context) {
        // The context is stored only once, as the application context, so later callers' contexts
        // are ignored and no activity is held.
        if (SingletonHolder.getInstance().appContext == null) {
            SingletonHolder.getInstance().appContext = context.getApplicationContext();
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Returns an empty string when no user is held. getUserBean does not check isValidBean, so the
     * token of an invalid user is still returned.
     */
    public static String getUserToken() {
        UserManager userManager = getInstance(LoggerUtils.getApp());
        if (userManager != null) {
            final AppUser user = userManager.getUserBean();
            if (user != null) {
                return user.getAccessToken();
            }
        }
        return "";
    }

    public UserManager() {
        sharedPrefs = PreferenceStore.getInstance(SP_FILE_NAME);
        loadUserFromCache();
    }

    /**
     * Runs only while nothing is in memory. A cached value that parses to null or fails
     * isValidBean leaves currentUser null, so the user counts as logged out.
     */
    public final void loadUserFromCache() {
        if (currentUser == null) {
            String userString = sharedPrefs.getString(userInfoKey);
            AppUser beanTemp = JsonUtils.fromJson(userString, AppUser.class);
            if (beanTemp != null && beanTemp.isValidBean()) {
                currentUser = beanTemp;
            }
        }
    }

    /** 验证会员有效期 */
    public void checkVipValidityPeriod() {
        // 检查会员有效期
        if (currentUser != null && currentUser.isValidBean()) {
            long endTimeStamp = currentUser.getVipEndTimeStamp();
            // The end time is compared in milliseconds with the system clock. An event is posted
            // on every call while a VIP user's end time has passed, so subscribers may see
            // repeats.
            if (currentUser.isUserVip() && endTimeStamp < System.currentTimeMillis()) {
                EventBus.getDefault().post(new VipExpireEvent());
            }
        }
    }

    public AppUser getUserBean() {
        return currentUser;
    }

    /** 是否已经勾选隐私 */
    public boolean isCheckPrivacy() {
        return this.privacyChecked;
    }

    /**
     * A user stored in memory that fails isValidBean still counts as logged out here.
     */
    public boolean isLogin() {
        return currentUser != null && currentUser.isValidBean();
    }

    public boolean isUserVip() {
        if (currentUser != null && currentUser.isValidBean()) {
            return currentUser.isUserVip();
        }
        return false;
    }

    public boolean isUserVipEffectively() {
        if (currentUser != null && currentUser.isValidBean()) {
            return currentUser.isUserVipEffectively();
        }
        return false;
    }

    /**
     * Saves first and then posts the same object, so subscribers see the stored user.
     */
    public void login(AppUser user) {
        setUserBean(user);
        EventBus.getDefault().post(currentUser);
    }

    public void logout() {
        setUserBean(null);
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * 更新用户信息，仅在已登录时生效
     *
     * @param bean 新的用户信息
     */
    public void refreshUser(AppUser bean) {
        // Does nothing when logged out. Otherwise the new bean replaces the old one but keeps the
        // old access token, then login saves it and posts it again.
        if (currentUser != null && currentUser.isValidBean()) {
            String token = currentUser.getAccessToken();
            currentUser = bean;
            //新的bean沿用原来的token
            currentUser.setAccessToken(token);
            login(currentUser);
        }
    }

    /** 是否已经勾选隐私 */
    public void setCheckPrivacy(boolean haveCheck) {
        this.privacyChecked = haveCheck;
    }

    /**
     * A null or invalid bean is saved as an empty string, so the next cache load restores nothing,
     * yet memory still holds the bean as given.
     */
    public void setUserBean(AppUser userBean) {
        String userJson = "";
        if (userBean != null && userBean.isValidBean()) {
            userJson = JsonUtils.toJson(userBean);
        }
        sharedPrefs.put(userInfoKey, userJson, true);
        currentUser = userBean;
    }

    /** 打印机异常记录提示框 */
    public void showPrinterErrorDialog() {
        Activity context = ActivityStack.getInstance().getCurrentActivity();

        // Dereferences the current activity, so a non-null activity must be on the stack.
        Logger.d("context:" + context.getClass().getSimpleName());

        new ErrorDialog();
        new ErrorDialog.Builder(context)
                .setListener(new ErrorDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Only cancel is handled, by passing this listener and the dialog to
                        // ErrorListeners; confirm does nothing.
                        ErrorListeners.attachListener(this, dialog);
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {

                    }
                })
                .show();
    }

    public void signTimeoutDialog() {
        final Activity context = ActivityStack.getInstance().getCurrentActivity();
        Logger.d("context:" + context.getClass().getSimpleName());
        // Strings come from appContext, so getInstance(Context) must have run before this is
        // called.
        Dialog dialog = new CoolDialog.Builder(context)
                .setTitle(appContext.getString(R.string.str_timestamp_error_tips))
                .setMessage(appContext.getString(R.string.str_timestamp_error_tips_message))
                .setCancel(appContext.getString(R.string.str_cancel), LoggerUtils.getApp().getResources().getColor(R.color.color_B5B5B5), (dialog1, which) -> onCancelClick(dialog1, which))
                .setSure(appContext.getString(R.string.str_timestamp_setting), LoggerUtils.getApp().getResources().getColor(R.color.app_color), (dialog1, which) -> onDateSettingsClick(context, dialog1, which)).build();
        // With cancel disabled, only the two buttons can close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Dismisses the dialog, then opens the system date settings from the activity that showed it.
     */
    public static void onDateSettingsClick(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        Logger.d("点击确定");
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        activity.startActivity(intent);
    }

    public static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Logger.d("点击取消");
    }
}
