/*
 * Help screen for when a verification email did not arrive, titled with the app name supplied by
 * AppBuildProvider. Its contact-us block depends on the build, and onContactUs opens the about-us
 * page through ActivityLauncherHolder.
 */
package com.galnotra.android.edit.ui.account;

import android.view.View;
import android.widget.LinearLayout;

import com.galnotra.android.zhprint.app.BaseActivity;

import app.provider.ActivityLauncherHolder;

import app.build3.AppBuildProvider;

public class SentCodeFailureActivity extends BaseActivity {
    private LinearLayout mContactUsLayout;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_sent_code_failure;
    }


    @Override
    public String initTitle() {
        return getString(AppBuildProvider.get().getAppNameString());
    }

    @Override
    public void initView() {
        mContactUsLayout = findViewById(com.talranex.app.common.R.id.act_send_code_contact_us_layout);
        // Only the Alsarel build shows the contact-us option.
        if (AppBuildProvider.get().isAlsarelAPP()) {
            mContactUsLayout.setVisibility(View.VISIBLE);
        } else {
            mContactUsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The single View parameter matches the signature Android requires for click handlers declared
     * in layout XML.
     */
    public void onContactUs(View view) {
        ActivityLauncherHolder.get().launchAboutUs(mContext);
    }
}
