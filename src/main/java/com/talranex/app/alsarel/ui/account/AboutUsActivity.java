/*
 * Shows an about and contact screen with the app version, support contacts, web pages and an
 * update check against Google Play. In initView the version text is filled, and
 * fetchGooglePlayVersion asks PlayStoreAPI for update info; its callback marks the version label
 * with a red dot and sets hasNewVersion. Tapping the version reads that flag: false only toasts
 * that the app is current, while true shows a message dialog and runs getGooglePlayVersion, which
 * may open the Play update popup. An update error reported to onActivityResult opens the store
 * listing instead. Contact actions copy text to the clipboard, open the dialer or open an in-app
 * WebView.
 */
package com.talranex.app.alsarel.ui.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.talranex.data.MenuBean;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.alsarel.printer.R;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.account.FeedbackActivity;
import com.galnotra.android.edit.ui.utils.PlayStoreAPI;
import com.galnotra.android.edit.ui.widget.BottomMenuDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import java.util.ArrayList;

import log.Logger;

import app.locale.HelpUrls;

import toast.ToastUtils;

/**
 * 關於我們
 */
public class AboutUsActivity extends BaseActivity {
    /**
     * Written only through setHasNewVersion from the startup check. It stays false until that
     * callback succeeds, and an error leaves it unchanged, so onVersion treats an unfinished or
     * failed check as no update.
     */
    private boolean hasNewVersion = false;

    BaseTextView textVersion;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_abou_us;
    }

    @Override
    public String initTitle() {
        return getString(R.string.str_contact_us);
    }

    @Override
    public void initView() {
        textVersion = findViewById(R.id.text_version);
        // The label is a fixed string with a leading space and V, giving " V4.5.0"; it is not read
        // from package info.
        textVersion.setText(" V" + "4.5.0");
        // Runs asynchronously, so textVersion must already be bound because the callback sets a
        // drawable on it.
        fetchGooglePlayVersion();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Play update request code is handled here; other requests get just the
        // superclass call above.
        if (requestCode == PlayStoreAPI.REQUEST_CODE_UPDATE) {
            //  检查回执
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.show(getString(R.string.str_version_update_success));
                Logger.w("GPUpdate 应用内更新成功");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtils.show(getString(R.string.str_version_cancel_from_user));
                Logger.w("GPUpdate 应用内更新, 用户取消");
            } else {
                ToastUtils.show(getString(R.string.str_version_update_failure_open_google_play));
                Logger.w("GPUpdate 应用内更新，遇到错误");
                openApplicationMarket(mContext.getPackageName());
            }
        }
    }

    public void onBack(View view) {
        finish();
    }

    public void onEmail(View view) {
        // Copies the support address to the clipboard rather than launching a mail app.
        String text = "support@printer.example";
        setClipboard(text);
    }

    public void onFeedback(View view) {
        startActivity(new Intent(mContext, FeedbackActivity.class));
    }

    public void onVersion(View view) {
        // hasNewVersion reflects the fetch made in initView; when it is true the check is run
        // again rather than reusing that result.
        if (!hasNewVersion) {
            ToastUtils.show(getString(R.string.str_current_version_laest));
        } else {
            // The dialog opened here is closed by getGooglePlayVersion in both its error and
            // success callbacks.
            showMessageDialog();
            getGooglePlayVersion();
        }
    }

    public void onHotline(View view) {
        // Double-brace initialisation: an anonymous ArrayList subclass whose initializer adds two
        // entries, with ids 0 and 1 matching the indices handled in onClick below.
        ArrayList<MenuBean> menuItems = new ArrayList<MenuBean>() {
            {
                add(new MenuBean(0, getString(R.string.call_phone), R.color.color_282828));
                add(new MenuBean(1, getString(R.string.copy), R.color.color_282828));
            }
        };
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext, menuItems);
        bottomMenuDialog.setOnClickItemListener(new BottomMenuDialog.onClickItemListener() {
            @Override
            public void onClick(int index) {
                // The menu is closed first in every case, so any index other than 0 or 1 only
                // closes it.
                bottomMenuDialog.dismiss();
                if (index == 0){
                    callHotlineOn(AboutUsActivity.this);
                } else if (index == 1) {
                    // Copying goes through setClipboard, so it also shows the copy-success dialog.
                    setClipboard("555-010-0100");
                }
            }

            @Override
            public void onCancel() {

            }
        });

        bottomMenuDialog.show();
        bottomMenuDialog.setData(menuItems);
    }

    private void callHotline() {
        Uri data = Uri.parse("tel:555-010-0100");
        // ACTION_DIAL opens the dialer with the number filled in and the user still places the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Static bridge the menu listener uses to reach the private callHotline of the given activity.
     */
    public static void callHotlineOn(AboutUsActivity activity) {
        activity.callHotline();
    }

    public void onWebSite(View view) {
        // Builds and starts the intent with the clicked view's context, whereas the other web
        // handlers use mContext.
        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
        intent.putExtra("WIN_TITLE", view.getContext().getString(R.string.str_official_website));
        intent.putExtra("URL", "https://www.labelprinter.example/");
        view.getContext().startActivity(intent);
    }

    public void onRecordInformation(View view) {
        // Passes only the URL extra, so WebViewActivity gets no WIN_TITLE for this page.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("URL", "https://beian.miit.gov.cn");
        mContext.startActivity(intent);
    }

    public void onUserAgreement(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", getString(R.string.str_user_agreement));
        // The page address comes from HelpUrls and is passed through unchanged.
        intent.putExtra("URL", HelpUrls.getUserAgreementUrl());
        startActivity(intent);
    }

    public void onPrivacy(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", getString(R.string.str_privacy_policy));
        intent.putExtra("URL", HelpUrls.getPrivacyPolicyUrl());
        startActivity(intent);
    }


    public void setClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Label" is only the clip's description; the copied content is the given text.
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clip);
        // Both the message dialog and a success dialog are shown after copying. onEmail and the
        // copy entry of the hotline menu share this path.
        showMessageDialog();
        showSuccessMessageDialog(getString(R.string.copy_success));
    }


    private void launchGooglePlay() {
        // The selector targets the main activity of whatever app handles the app-market category;
        // if none exists, startActivity throws and the error is only logged.
        Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MARKET);
        try {
            startActivity(i);

        } catch (ActivityNotFoundException e) {
            Logger.e("launchGooglePlay():" + e.getLocalizedMessage());
        }
    }

    private void getGooglePlayVersion() {
        // A second, user-triggered query: unlike fetchGooglePlayVersion, it acts on the result by
        // toasting or opening the update popup, and it changes neither hasNewVersion nor the red
        // dot.
        PlayStoreAPI.checkUpdates(mContext, new PlayStoreAPI.UpdateCallback() {
            @Override
            public void onError(Exception e) {
                Logger.e(e);
                dismissMessageDialog();
            }

            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                Logger.d("availableVersionCode:" + appUpdateInfo.availableVersionCode()
                        , "updatePriority:" + appUpdateInfo.updatePriority()
                        , "availableVersionCode:" + appUpdateInfo.availableVersionCode()
                        , "packageName:" + appUpdateInfo.packageName()
                        , "updateAvailability:" + appUpdateInfo.updateAvailability()

                        , "isUpdateTypeAllowed FLEXIBLE:" + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                        , "isUpdateTypeAllowed IMMEDIATE:" + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));

                // Closes the dialog shown by onVersion before the switch, so every success path
                // clears it.
                dismissMessageDialog();
                int updateAvailability = appUpdateInfo.updateAvailability();
                switch (updateAvailability) {
                    // Unknown availability produces no message.
                    case 0:
                        // UNKNOWN
                        break;
                    case 1:
                        // UPDATE_NOT_AVAILABLE
                        ToastUtils.show(getString(R.string.str_current_version_laest));
                        break;
                    // UPDATE_AVAILABLE alone is not enough: the same version-code and allowed-type
                    // test as in fetchGooglePlayVersion must pass, so a version code of 128 or
                    // below falls through with nothing shown.
                    case 2:
                        // check update
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                                PlayStoreAPI.getVersionCode(appUpdateInfo) > 128 &&
                                (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) || appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))) {
                            // PlayStoreAPI shows the update prompt; onActivityResult handles
                            // results under its REQUEST_CODE_UPDATE.
                            PlayStoreAPI.openUpdatePopup(mContext, appUpdateInfo);
                        }
                        break;
                    case 3:
                        // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                        ToastUtils.show(getString(R.string.str_update_version_now));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void openApplicationMarket(String appPackageName) {
        try {
            String marketUrl = "market://details?id=" + appPackageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.str_open_google_play_failure));
            // Builds the web form of the same listing, with the package name substituted for %s.
            String requestUrl = String.format("https://play.google.com/store/apps/details?id=%s", appPackageName);
            openLinkBySystem(requestUrl);
        }
    }

    /**
     * Any activity that handles ACTION_VIEW for the URI receives it; there is no catch here.
     */
    private void openLinkBySystem(String requestUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(requestUrl));
        startActivity(intent);
    }

    private void fetchGooglePlayVersion() {
        PlayStoreAPI.checkUpdates(mContext, new PlayStoreAPI.UpdateCallback() {
            @Override
            public void onError(Exception e) {
                Logger.e(e.getLocalizedMessage());
            }

            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // A new version counts only if all three hold: the update is available, the
                // version code from PlayStoreAPI exceeds 128, and flexible or immediate update is
                // allowed.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        PlayStoreAPI.getVersionCode(appUpdateInfo) > 128 &&
                        (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) || appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))) {
                    // The red dot is drawn at the right end of the version label to flag the
                    // update.
                    Drawable drawable = getResources().getDrawable(R.drawable.theme_red_dot);
                    textVersion.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    setHasNewVersion(AboutUsActivity.this, true);
                } else {
                    // Clearing all compound drawables removes any dot set earlier.
                    textVersion.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // An update already in progress still gets a toast, even though it is not
                    // flagged as new.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        ToastUtils.show(getString(R.string.str_update_version_now));
                    }
                    setHasNewVersion(AboutUsActivity.this, false);
                }
            }
        });
    }

    /**
     * Static setter the anonymous callback uses to write the activity's flag.
     */
    public static void setHasNewVersion(AboutUsActivity activity, boolean hasNewVersion) {
        activity.hasNewVersion = hasNewVersion;
    }
}
