/*
 * Shows an about screen with the app version, a Google Play update check, and entry points to web
 * pages, contact details and feedback. On start, initView writes the version label and asks
 * PlayStoreAPI for update info; a qualifying update sets a red dot and the hasNewVersion flag that
 * onVersion reads later. Tapping the version while the flag is set runs a second check that shows
 * a message dialog, then either opens the update popup or toasts the state. The Play update result
 * comes back through onActivityResult, which falls back to the store page on failure. The other
 * click handlers open WebViewActivity with URL and optional title extras, or copy text to the
 * clipboard.
 */
package com.galnotra.android.edit.ui.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import toast.ToastUtils;
import com.alsarel.printer.R;
import log.Logger;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.talranex.data.AppUser;
import com.talranex.data.MenuBean;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.PlayStoreAPI;
import com.galnotra.android.edit.ui.widget.BottomMenuDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.net.URLEncoder;
import java.util.ArrayList;

import me.jessyan.autosize.AutoSizeCompat;

public class AboutUsActivity extends BaseActivity {

    public BaseTextView textVersion;
    /**
     * Only fetchGooglePlayVersion's success callback sets this. Until that asynchronous callback
     * runs it stays false, so an early tap on the version reports the current version as the
     * latest.
     */
    private boolean hasNewVersion = false;

    @Override
    public String initTitle() {
        return getString(R.string.about_us);
    }

    @Override
    public void initView() {

        textVersion = findViewById(R.id.text_version);
        textVersion.setText(" V" + "2.2.2");
        // Runs once per initView call. Its result only changes the red dot and hasNewVersion; no
        // dialog or popup is shown from here.
        fetchGooglePlayVersion();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Undoes AutoSize's density adaptation on the returned Resources every time they are
        // fetched, so this screen uses the system's own display metrics.
        AutoSizeCompat.cancelAdapt(resources);
        return resources;
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_abou_us;
    }

    /**
     * Uses the cached flag from the start-up check. It only triggers a fresh query when that flag
     * is true, so a screen whose first check failed or has not returned yet never re-queries.
     */
    public void onVersion(View view) {

        if (!hasNewVersion) {
            ToastUtils.show(getString(R.string.str_current_version_laest));
        } else {
            showMessageDialog();
            // The dialog shown just before this call is dismissed in both the success and error
            // callbacks of getGooglePlayVersion.
            getGooglePlayVersion();
        }
    }

    public void onRecordInformation(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("URL", "https://beian.miit.gov.cn");
        mContext.startActivity(intent);
    }

    private void fetchGooglePlayVersion() {

        PlayStoreAPI.checkUpdates(mContext, new PlayStoreAPI.UpdateCheckCallback() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {

                // An update qualifies only when Play reports one available, the version code from
                // PlayStoreAPI.getVersionCode exceeds 52, and either the flexible or the immediate
                // install is allowed. For example, code 53 with flexible allowed sets the dot,
                // while code 52 does not.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && PlayStoreAPI.getVersionCode(appUpdateInfo) > 52
                        && (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) || appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))) {
                    Drawable unreadDrawable = getResources().getDrawable(R.drawable.theme_red_dot);
                    textVersion.setCompoundDrawablesWithIntrinsicBounds(null, null, unreadDrawable, null);
                    hasNewVersion = true;
                } else {
                    // Any non-qualifying result clears all four compound drawables, which removes
                    // a dot set by an earlier check. An update already in progress is also
                    // announced with a toast.
                    textVersion.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        ToastUtils.show(getString(R.string.str_update_version_now));
                    }
                    hasNewVersion = false;
                }
            }

            @Override
            public void onError(Exception e2) {
                // Errors are only logged, so the dot and hasNewVersion keep whatever values they
                // had before.
                Logger.e(e2.getLocalizedMessage());
            }

        });
    }

    private void getGooglePlayVersion() {

        PlayStoreAPI.checkUpdates(mContext, new PlayStoreAPI.UpdateCheckCallback() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {

                // The staleness value is null-checked before the subtraction because the Play API
                // returns a boxed value that is null when no staleness is known.
                Logger.d("availableVersionCode:" + appUpdateInfo.availableVersionCode(),
                        "updatePriority:" + appUpdateInfo.updatePriority(),
                        "clientVersionStalenessDays:" + (appUpdateInfo.clientVersionStalenessDays() == null ? null : appUpdateInfo.clientVersionStalenessDays() - 1),
                        "availableVersionCode:" + appUpdateInfo.availableVersionCode(),
                        "packageName:" + appUpdateInfo.packageName(),
                        "updateAvailability:" + appUpdateInfo.updateAvailability(),
                        "isUpdateTypeAllowed FLEXIBLE:" + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE),
                        "isUpdateTypeAllowed IMMEDIATE:" + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));
                dismissMessageDialog();
                // Only three availability values are handled. Any other value, such as unknown,
                // closes the dialog without a toast.
                switch (appUpdateInfo.updateAvailability()) {
                    case UpdateAvailability.UPDATE_NOT_AVAILABLE:
                        ToastUtils.show(getString(R.string.str_current_version_laest));
                        break;
                    case UpdateAvailability.UPDATE_AVAILABLE:
                        int versionCode = PlayStoreAPI.getVersionCode(appUpdateInfo);
                        // Repeats the start-up gate, so an available update with version code 52
                        // or lower, or with neither install type allowed, closes the dialog
                        // silently.
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && versionCode > 52
                                && (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) || appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))) {
                            // PlayStoreAPI starts the update prompt from here. onActivityResult
                            // below handles results tagged with PlayStoreAPI.REQUEST_CODE_UPDATE.
                            PlayStoreAPI.openUpdatePopup(mContext, appUpdateInfo);
                        }
                        break;

                    case UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS:
                        ToastUtils.show(getString(R.string.str_update_version_now));
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e(e);
                dismissMessageDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes reach only the superclass.
        if (requestCode == PlayStoreAPI.REQUEST_CODE_UPDATE) {
            if (resultCode == Activity.RESULT_OK) {
                // 应用内更新成功
                ToastUtils.show(getString(R.string.str_version_update_success));
                Logger.w("GPUpdate 应用内更新成功");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // 用户拒绝或者取消了应用内更新
                ToastUtils.show(getString(R.string.str_version_cancel_from_user));
                Logger.w("GPUpdate 应用内更新, 用户取消");
            } else {
                // 应用内更新失败
                ToastUtils.show(getString(R.string.str_version_update_failure_open_google_play));
                Logger.w("GPUpdate", "应用内更新，遇到错误");
                // Any result code other than OK or canceled sends the user to this package's store
                // listing instead.
                openApplicationMarket(mContext.getPackageName());
            }
        }
    }


    /**
     * @param packName 跳转到应用市场的应用详情页，失败时改用浏览器打开
     */
    private void openApplicationMarket(String packName) {
        String marketUrl;
        try {
            marketUrl = "market://details?id=" + packName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.str_open_google_play_failure));
            String link = String.format("https://play.google.com/store/apps/details?id=%s", packName);
            openLinkBySystem(link);
        }
    }


    /**
     * Opens the given URI with ACTION_VIEW and lets the system choose the handling app.
     */
    private void openLinkBySystem(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

    private void launchGooglePlay() {
        // The selector intent targets whatever app claims the app-market category. When none
        // exists, the error is only logged and the screen stays as it is.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MARKET);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("launchGooglePlay():" + e.getLocalizedMessage());
        }
    }

    /**
     * WebViewActivity reads the page from the URL extra and its title from WIN_TITLE.
     * onRecordInformation above passes no title.
     */
    public void onUserAgreement(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", getString(R.string.str_user_agreement));
        intent.putExtra("URL", com.galnotra.android.edit.ui.utils.Constant.getUserAgreementUrl());
        startActivity(intent);
    }

    public void onPrivacy(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", getString(R.string.str_privacy_policy));
        intent.putExtra("URL", Constant.getPrivacyPolicyUrl());
        startActivity(intent);
    }

    /**
     * Takes the context from the tapped view rather than mContext, so the title string and the
     * launch both go through that view's context.
     */
    public void onWebSite(View view) {
        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
        intent.putExtra("WIN_TITLE", view.getContext().getString(R.string.str_official_website));
        intent.putExtra("URL", "https://www.vendor.example/");
        view.getContext().startActivity(intent);
    }

    public void onEmail(View view) {
        // Copies the support address to the clipboard rather than opening a mail app.
        setClipboard("support@vendor.example");
    }

    public void onHotline(View view) {

        // The ids 0 and 1 given here are the only values the click listener below acts on.
        ArrayList<MenuBean> menuBeans = new ArrayList<MenuBean>() {{
            add(new MenuBean(0, getString(R.string.call_phone), R.color.color_282828));
            add(new MenuBean(1, getString(R.string.copy), R.color.color_282828));
        }};

        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext, menuBeans);
        // The dialog is closed before acting, so dialing or copying happens with the menu already
        // gone. Any other id only closes it.
        bottomMenuDialog.setOnClickItemListener(id -> {
            bottomMenuDialog.dismiss();
            if (id == 0) {
                callHotline();
            } else if (id == 1) {
                setClipboard("555-555-0100");
            }
        });
        bottomMenuDialog.show();
        // The list is passed again through setData after show, in addition to the constructor
        // argument.
        bottomMenuDialog.setData(menuBeans);
    }

    private void callHotline() {
        // ACTION_DIAL only fills in the dialer and does not place the call, so no call permission
        // is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:555-555-0100"));
        startActivity(intent);
    }

    public void onFeedback(View view) {

        String url = "";

        // For a logged-in user, the nickname and email are URL-encoded into the query string.
        // Otherwise both parameters are sent empty.
        if (UserManager.getInstance(mContext).isLogin()) {
            AppUser userBean = UserManager.getInstance(mContext).getUserBean();
            url = String.format("https://www.vendor.example/pages/contact-us?name=%s&email=%s", URLEncoder.encode(userBean.getNickname()), URLEncoder.encode(userBean.getEmail()));
        } else {
            url = String.format("https://www.vendor.example/pages/contact-us?name=%s&email=%s", "", "");
        }
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", getString(R.string.str_feedback));
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Copies the text and then shows the base activity's message dialog followed by its success
     * dialog, in that order.
     */
    public void setClipboard(String clip) {
        //复制文本到剪切板
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData cd = ClipData.newPlainText("Label", clip);
        cm.setPrimaryClip(cd);
        showMessageDialog();
        showSuccessMessageDialog(getString(R.string.copy_success));
    }

}
