/*
 * Account page fragment. It inflates the profile layout, wires each row to a web page or an
 * account screen, and shows either the signed-in user's name and avatar or a sign-in prompt. The
 * initial state comes from UserManager in onCreateView. After that, event-bus callbacks on the
 * main thread update it for login and logout. The isLogin flag set by refreshUserView decides
 * where a tap on the user area leads. getInstance hands out one shared instance.
 */
package com.galnotra.android.zhprint.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import log.Logger;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.base_lib.util.AppUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.account.AboutUsActivity;
import com.galnotra.android.edit.ui.account.AccountManagementActivity;
import com.galnotra.android.edit.ui.account.SettingActivity;
import com.galnotra.android.edit.ui.account.SignInActivity;
import com.talranex.data.AppUser;
import com.talranex.data.event.LogoutEvent;
import com.galnotra.android.edit.ui.print.BluetoothActivity;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.view.RatioImageView;
import com.galnotra.android.language.LanguagesUtils;
import com.galnotra.android.language.MultiLanguages;
import com.galnotra.android.zhprint.R;
import com.galnotra.android.zhprint.app.BaseFragment;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private RatioImageView avatar;
    private BaseTextView userName;
    private BaseTextView tvVersion;
    private UserManager mUserManager;
    public AppExecutors appExecutors;
    /**
     * Written only by refreshUserView. onClick reads it to choose between account management and
     * sign-in.
     */
    public boolean isLogin = false;

    /**
     * Guards the lazy creation in getInstance so that concurrent first calls build only one
     * fragment.
     */
    private static final Object mLock = new Object();
    private static MyFragment myFragment = null;


    /**
     * Creates the fragment on the first call and returns the same object afterwards. Its view
     * fields are rebound each time onCreateView runs on that object.
     */
    public static MyFragment getInstance() {
        synchronized (mLock) {
            if (myFragment == null) {
                myFragment = new MyFragment();
            }
        }
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my, container, false);
        root.findViewById(R.id.ll_shopping_mall).setOnClickListener(this);
        root.findViewById(R.id.ll_help).setOnClickListener(this);
        root.findViewById(R.id.ll_about_us).setOnClickListener(this);
        root.findViewById(R.id.ll_setting).setOnClickListener(this);
        avatar = (RatioImageView) root.findViewById(R.id.text_user_avatar);
        userName = (BaseTextView) root.findViewById(R.id.text_user_name);
        tvVersion = (BaseTextView) root.findViewById(R.id.text_version);
        root.findViewById(R.id.user_info).setOnClickListener(this);
        String tvEdition = getString(R.string.str_edition);
        tvVersion.setText(tvEdition + " V" + AppUtils.getAppVersionName());
        // Must be assigned before refreshLoginStatus, which reads mUserManager.
        mUserManager = UserManager.getInstance(getActivity());
        appExecutors = new AppExecutors();
        // Called last, once userName and avatar are bound, because refreshUserView writes to both.
        refreshLoginStatus();
        return root;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
        Logger.d("MultiLanguages  监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale);
        LanguagesUtils.updateLanguages(getResources(), MultiLanguages.getAppLanguage());

    }

    @Override
    public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
        Logger.d("MultiLanguages 监听到系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale + "，是否跟随系统：" +
                MultiLanguages.isSystemLanguage());
        LanguagesUtils.updateLanguages(getResources(), MultiLanguages.getAppLanguage());
    }


    /**
     * Delivered on the main thread because it touches views. Any posted AppUser is treated as a
     * login attempt, and an invalid bean falls back to the logged-out view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(AppUser userBean) {
        refreshUserView(userBean);
    }

    /**
     * The event's contents are ignored. Any LogoutEvent resets the view to the logged-out state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent userBean) {
        refreshUserView(null);
    }

    /**
     * A null bean and a bean failing isValidBean both produce the sign-in prompt and the default
     * logo. Otherwise it shows the nickname and loads a circular avatar. It needs onCreateView to
     * have bound the views.
     */
    private void refreshUserView(AppUser userBean) {
        if (userBean == null || !userBean.isValidBean()) {
            isLogin = false;
            userName.setText(getString(R.string.account_click_login));
            avatar.setImageResource(R.mipmap.defaultlogo);
        } else {
            isLogin = true;
            userName.setText(userBean.getNickname());
            ImageLoaderUtils.loadCirclePic(getActivity(), userBean.getAvatar(), avatar);
        }
        Logger.d("isLogin:" + isLogin);
    }

    private void refreshLoginStatus() {
        if (mUserManager.isLogin()) {
            refreshUserView(mUserManager.getUserBean());
        } else {
            refreshUserView(null);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.user_info:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                }
                break;
            case R.id.ll_shopping_mall:
                // Both web rows open WebViewActivity and pass a title under WIN_TITLE and an
                // address under URL.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("WIN_TITLE", getString(R.string.str_shopping_mall));
                intent.putExtra("URL", "https://www.label-shop.example/");
                startActivity(intent);
                break;
            case R.id.ll_help:
                Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                intent1.putExtra("WIN_TITLE", getString(R.string.str_help));
                intent1.putExtra("URL", "https://www.label-shop.example/pages/driver-user-manual");
                startActivity(intent1);
                break;
            case R.id.ll_about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * 打开蓝牙配对页面
     */
    public void openBluetoothPage() {
        // Tags the intent with this class's simple name under intent_from, so the target screen
        // can tell where it was opened from.
        Intent intent = new Intent(getActivity(), BluetoothActivity.class);
        intent.putExtra("intent_from", getClass().getSimpleName());
        startActivity(intent);
    }


}
