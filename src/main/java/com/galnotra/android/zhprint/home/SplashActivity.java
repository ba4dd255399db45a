/*
 * Launch screen. It fades the app icon in over three seconds while a loading spinner runs, then
 * routes the user. When the fade starts it records the login state. When the fade ends, it either
 * runs App.initBugly and JieLiInit.init and picks the next page, or first asks for privacy consent
 * and exits the app on refusal. Routing depends on whether a device was chosen, the login state
 * and the skip_login preference. It ends in HomeActivity or NotSwitchDevicesActivity, finishing
 * this activity.
 */
package com.galnotra.android.zhprint.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnotra.android.base_lib.print.manager.AppActivityManager;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.galnotra.android.base_lib.util.AppUtils;
import com.galnotra.android.base_lib.util.SPUtils;
import com.galnotra.android.base_lib.util.SharedPreferencesUtil;
import com.galnotra.android.base_lib.util.StatusBarUtil;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.devices.DevicesP21;
import com.galnotra.android.edit.ui.connect.NotSwitchDevicesActivity;
import com.galnotra.android.edit.ui.utils.FontManager;
import com.galnotra.android.edit.ui.widget.ChrysanthemumView;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.PrivacyCommonDialog;
import com.galnotra.android.zhprint.R;
import com.galnotra.android.zhprint.app.App;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.app.JieLiInit;
import com.galnotra.android.zhprint.manager.DevicesManager;
import com.galnotra.android.zhprint.manager.SupportDevicesManager;
import com.galnotra.android.zhprint.manager.UserManager;

/**
 * 开屏页
 */
public class SplashActivity extends BaseActivity {

    private AppCompatImageView mIconView;
    private ChrysanthemumView loading;
    /**
     * A snapshot taken by checkLoginStatus when the fade starts. The routing methods read this
     * value instead of asking UserManager again.
     */
    private boolean isLogin = false;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_splash;
    }

    @Override
    public void initBeforeSetLayout(Bundle savedInstanceState) {
        // The translucent status bar is set before super and before the layout is applied.
        StatusBarUtil.setTranslucentForImageViewInFragment(mContext, null);
        super.initBeforeSetLayout(savedInstanceState);
    }

    @Override
    public boolean isNeedSetWhiteStatusBar() {
        return false;
    }

    @Override
    public void initView() {
        BaseTextView tvCopyright = findViewById(R.id.act_splash_copyright_tv);
        loading = findViewById(R.id.act_splash_loading_progress);
        tvCopyright.setText(new StringBuilder().append("V").append(AppUtils.getAppVersionName()).toString());

        mIconView = findViewById(R.id.act_splash_app_icon_img);
        // The device-list check and the font listing are started before the fade begins, so they
        // are issued while the splash is showing.
        SupportDevicesManager.getInstance(mContext).checkAndLoadList();
        FontManager.getInstance(mContext).listFont(1, Integer.MAX_VALUE, 0, null);
        alphaAnimation();
    }

    /**
     * Three outcomes. With no device chosen and the user either logged in or skipping login,
     * DevicesP21 becomes the device and the home page opens. With no device chosen and neither
     * condition, the device centre opens. With a device chosen, the home page opens.
     */
    private void startPageWithCheck() {
        //1.没选择过打印设备：已登录或跳过登录的，跳转到首页，否则跳转到标签机中心页面
        //2.选择过打印设备，跳转到首页
        boolean isSelectedDevice = DevicesManager.getInstance(mContext).isSelectedDevice();
        boolean isSkipLoginUser = SPUtils.getInstance().getBoolean("skip_login", false);
        if (!isSelectedDevice) {
            if (isLogin || isSkipLoginUser) {
                // Stores DevicesP21 as the selected device, so the home page has a device to work
                // with.
                DevicesManager.getInstance(mContext).setDevices(new DevicesP21());
                startHomePage();
            } else {
                //快捷打印标签机中心
                startNotSwitchDevicesPage();
            }
        } else {
            startHomePage();
        }
    }

    private void startNotSwitchDevicesPage() {
        startActivity(new Intent(mContext, NotSwitchDevicesActivity.class));
        finish();
    }


    /**
     * A logged-in user gets open_login false. Otherwise open_login is the inverse of skip_login:
     * for example, not logged in with skip_login false gives open_login true.
     */
    private void startHomePage() {
        //如果是登录状态，则跳转到首页
        if (isLogin) {
            openHomeActivity(false);
        } else {
            //如果是【跳过登录】
            boolean skip_login = SPUtils.getInstance().getBoolean("skip_login", false);
            openHomeActivity(!skip_login);
        }
    }

    /**
     * Finishes the splash so that Back from the next screen does not return here.
     */
    private void openHomeActivity(boolean isNeedOpenLogin) {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.putExtra("intent_from", getClass().getSimpleName());
        intent.putExtra("open_login", isNeedOpenLogin);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Scales the icon to 1.2 on both axes over five seconds, then opens home with open_login true
     * whatever the login state. The listener is added just after start, before the end can fire.
     */
    public void animateImage() {

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIconView, "scaleX", 1f, 1.2f);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIconView, "scaleY", 1f, 1.2f);

        AnimatorSet set = new AnimatorSet();

        set.setDuration(5000).play(animatorX).with(animatorY);

        set.start();

        set.addListener(new AnimatorListenerAdapter() {

            @Override

            public void onAnimationEnd(Animator animation) {

                openHomeActivity(true);

            }

        });

    }

    public void alphaAnimation() {
        // Fades from fully transparent to opaque over 3000 ms. The listener is attached to the
        // alpha animation inside the set.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(3000);
        animationSet.addAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        loading.startAnimation();
                        // Login state is read at the start, so isLogin is ready before
                        // onAnimationEnd routes.
                        checkLoginStatus();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        loading.stopAnimation();
                        // When agree_privacy is already stored, initialisation and routing run
                        // right away. Otherwise the consent dialog is shown.
                        boolean agreePrivacy = SharedPreferencesUtil.getBoolean("agree_privacy", false);
                        if (agreePrivacy) {
                            App.getInstance().initBugly();
                            JieLiInit.init(AppContextUtil.getContext());
                            startPageWithCheck();
                        } else {
                            //弹出同意隐私协议对话框
                            showPrivacyDialog();
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
        mIconView.startAnimation(animationSet);
    }

    private void checkLoginStatus() {
        isLogin = UserManager.getInstance(mContext).isLogin();
    }

    /**
     * 展示隱私協議對話框
     */
    private void showPrivacyDialog() {
        // setCancelable(false) forces a choice. Confirm stores agree_privacy true, so later
        // launches skip the dialog, then runs the same initialisation and routing as the consented
        // path. Cancel runs the default handler and then exits the app.
        new PrivacyCommonDialog.Builder(mContext)
                .setTitle(R.string.str_privacy_title)
                .setMessage(R.string.str_privacy_content)
                .setConfirm(R.string.str_agree)
                .setCancel(getString(R.string.str_disagree))
                .setCancelable(false)
                .setListener(new PrivacyCommonDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        //同意隐私政策
                        SharedPreferencesUtil.putBoolean("agree_privacy", true);
                        //初始化bugly
                        App.getInstance().initBugly();
                        JieLiInit.init(AppContextUtil.getContext());
                        startPageWithCheck();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        PrivacyCommonDialog.OnListener.super.onCancel(dialog);
                        //退出应用
                        AppActivityManager.getInstance().appExit();
                    }
                }).show();
    }

}
