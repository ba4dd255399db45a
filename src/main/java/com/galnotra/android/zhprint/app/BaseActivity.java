/*
 * Provides the shared base for the app's screens: onCreate wires the edge-to-edge layout, title
 * bar, locale listener, activity stack and optional EventBus registration, and onDestroy undoes
 * each of these. Subclasses answer a set of hook methods (layout id, title, icons, divider mode,
 * colors, back and right-button handlers) that initBaseView reads once during creation. A single
 * lazily created ProgressDialog in the dialog field is shared by the message, progress and loading
 * helpers, most of which post their work to the UI thread. The lower half turns a label bitmap
 * into a printer bitmap: a size calculation per command type, a resize chosen by printer DPI, then
 * a per-mode filter that consumes its input.
 */
package com.galnotra.android.zhprint.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talranex.data.constant.CmdConstant.BitmapProcessingMode;
import com.talranex.data.AppUser;
import com.talranex.data.BitmapLabelInfo;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.ShowTopBarDivider;
import com.talranex.uitils.FloatMath;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.google.android.material.appbar.AppBarLayout;
import com.galnotra.android.base_lib.edgeLayout.EdgeLayoutManager;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.http.callback.IAppUploadOrDownloadCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.widget.ProgressDialog;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.widget.SmartTextView;
import com.galnotra.android.zhprint.manager.ViewContentManager;
import com.galnotra.android.zhprint.manager.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import app.imageproc.GalleryImageProcessor;

import app.imageproc.ImageFilters;

import app.locale.LocaleChangeListener;

import app.locale.AppLanguage;

import app.locale.LanguageUtils;

import app.locale.LocaleListenerManager;

import printer.ActivityStack;

import printer.DeviceManager;

import printer.bluetooth.manager.StateReporter;

import toast.ToastUtils;

import toast.ToastConfig;

import toaststyle.ToastStyle;

import util.StringUtils2;

import http.AppHttp;

import app.api.ApiUrls;

import log.Logger;

public abstract class BaseActivity extends AppCompatActivity implements LocaleChangeListener {

    /**
     * Fragments added through addFragmentToActivity, in order of adding; popFragment removes from
     * the top but always leaves the first one.
     */
    protected Stack<Fragment> fragmentStack = new Stack<>();
    /**
     * Support fragment manager, assigned in onCreate; the fragment helpers must not run before
     * that.
     */
    protected FragmentManager manager;
    protected static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Set to this in onCreate and used as the Context for dialogs, toasts, resources and
     * singletons; null until then.
     */
    public BaseActivity mContext;
    /**
     * The title bar views below are looked up in initBaseView and stay null when the layout id is
     * 0 or the layout lacks that view id, which is why the setters null-check them.
     */
    protected SmartTextView mTitleLeftTv;        //左边TextView
    protected SmartTextView mTitleRightTv;       //右边TextView
    protected FrameLayout mTopLayout;            //头部topLayout
    protected BaseTextView mTitleTv;             //标题TextView
    protected ImageView mBackImg;                //返回按钮
    protected ImageView mRightImg;               //右上角更多按钮
    public ImageView mRightImgSecond;          //右上角第二个icon
    protected AppBarLayout mAppBar;
    protected View mViewDivider;                 //头部分割线

    protected EdgeLayoutManager mEdgeLayoutManager;

    /**
     * Single ProgressDialog shared by every message, progress and loading helper; created on first
     * use inside a UI-thread runnable and reused afterwards, so its cancel and dismiss listeners
     * exist only if a showMessageDialog overload was the one that created it.
     */
    protected ProgressDialog dialog;

    /**
     * Boxed hashCode kept as one object so that posts through postAtTime and the removal in
     * onDestroy use the same instance; the Handler matches tokens by identity, so onDestroy drops
     * only this activity's runnables from the shared Handler.
     */
    public final Object mHandlerToken = hashCode();
    /**
     * One main-looper Handler shared by every instance of every subclass, which is why posts are
     * tagged with mHandlerToken.
     */
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());
    protected static final long DEFAULT_INTERVAL = 1000L;
    protected long lastClickTime = 0;
    /**
     * Upper bound on launch attempts in launchSafeAdnRetry; with 3, launch is tried at most three
     * times.
     */
    protected int mLaunchMaxRetries = 3; // 最大重试次数

    /**
     * 分割线的显示控制
     * 子类可以重写覆盖所有
     */
    private void controlDivider(String title, int backgroundColorTop) {
        // Chooses a color resource for the divider: in Default mode a blank title gives the top
        // bar color (or transparent when backgroundColorTop is 0, as when there is no top layout)
        // so the line blends in, and a title gives the line color; Show always gives the line
        // color; any other mode is treated like a blank Default title.
        if (mViewDivider != null) {
            int color;

            if (this.initDivider() == ShowTopBarDivider.Default) {
                if (StringUtils.isBlank(title)) {
                    if (backgroundColorTop != 0) {
                        color = this.initTopBarBackground();
                    } else {
                        color = com.talranex.resources.R.color.transparent;
                    }
                } else {
                    color = com.talranex.resources.R.color.color_top_bar_line;
                }
            } else if (this.initDivider() == ShowTopBarDivider.Show) {
                //强制性显示
                color = com.talranex.resources.R.color.color_top_bar_line;
            } else {
                //不显示分割线
                if (backgroundColorTop != 0) {
                    color = this.initTopBarBackground();
                } else {
                    color = com.talranex.resources.R.color.transparent;
                }
            }

            // This runs after the similar block in initBaseView and overwrites its color, so the
            // choice made here is the one that remains. Example: Default mode, blank title and a
            // white top bar give a white divider here, although initBaseView first set it
            // transparent.
            mViewDivider.setBackgroundColor(ContextCompat.getColor(mContext, color));
            //编辑页强制使用分割线颜色
            if (this.getClass().getSimpleName().equalsIgnoreCase(EditorActivity.class.getSimpleName())) {
                mViewDivider.setBackgroundColor(ContextCompat.getColor(mContext, com.talranex.resources.R.color.color_top_bar_line));
            }
        }
    }

    /**
     * Layout for the screen; returning 0 skips EdgeLayoutManager and the whole title bar setup,
     * though initView still runs.
     */
    @LayoutRes
    public abstract int getLayoutResourceID();

    /**
     * Called last in onCreate, after the title bar fields are bound, so subclasses can use them
     * here.
     */
    public abstract void initView();

    /**
     * Runs after EventBus registration and before the layout is handed to EdgeLayoutManager,
     * receiving the same saved state bundle.
     */
    public void initBeforeSetLayout(Bundle savedInstanceState) {
    }

    /**
     * Called at the very start of onCreate(Bundle), before super.onCreate and before mContext and
     * manager are set, so overrides cannot rely on either.
     */
    public void onCreate() {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through AppLanguage before any resources are loaded, so the
        // activity's resources come from the wrapped context.
        super.attachBaseContext(AppLanguage.attach(newBase));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        onCreate();
        // Android 8.0 上透明或浮动窗口的 Activity 修正屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && OrientationUtils.isTranslucentOrFloating(this)) {
            boolean result = OrientationUtils.fixOrientation(this);
            Logger.d("onCreate fixOrientation when Oreo, result = " + result);
        }

        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // 启用全面屏适配（关键步骤）
        WindowCompat.setDecorFitsSystemWindows(window, false);

        // 全面屏手势导航支持（Android 10+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 解决手势导航冲突
            window.setNavigationBarContrastEnforced(false);
        }

        // mContext must be set before initBaseView, since divider colors and dialogs resolve
        // through it.
        mContext = this;
        //添加activity栈
        ActivityStack.getInstance().addActivity(this);
        // Sets the process-wide night mode, so the light theme is forced again each time any
        // subclass is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        manager = getSupportFragmentManager();

        // Registered here and removed in onDestroy; the default onSystemLocaleChange and
        // onAppLocaleChange do nothing.
        LocaleListenerManager.getInstance().addListener(this);

        //是否注册Event消息
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            // isNeedEventBus must give the same answer in onDestroy, which only unregisters when
            // it returns true; the isRegistered check keeps a repeated onCreate from registering
            // twice.
            EventBus.getDefault().register(this);
        }

        initBeforeSetLayout(savedInstanceState);

        // A 0 layout id leaves mEdgeLayoutManager null, which turns setStatusBarColor and
        // setNavigationBarColor into no-ops.
        if (this.getLayoutResourceID() != 0) {
            // getEdgeMode, getStatusBarColor and getNavigationBarColor are read once here; later
            // color changes go through setStatusBarColor and setNavigationBarColor.
            mEdgeLayoutManager = new EdgeLayoutManager(this, this.getLayoutResourceID());

            //适配边缘到边缘
            mEdgeLayoutManager.applyEdgeToEdgeConfiguration(getEdgeMode(), this.getStatusBarColor(), this.getNavigationBarColor());
            initBaseView();
        }

        initView();
    }

    /**
     * Default mode handed to EdgeLayoutManager once in onCreate.
     */
    public EdgeLayoutManager.Mode getEdgeMode() {
        return EdgeLayoutManager.Mode.NORMAL_STATUS;
    }

    /** Whether the screen wants a white status bar; a screen with its own background answers false. */
    public boolean isNeedSetWhiteStatusBar() {
        return true;
    }

    /**
     * Returns a color resource id, not a color int, and is read once in onCreate.
     */
    public int getStatusBarColor() {
        return com.talranex.resources.R.color.white;
    }

    public int getNavigationBarColor() {
        return com.talranex.resources.R.color.color_F8F8F8;
    }

    /**
     * 设置新的导航栏颜色
     *
     * @param color 新的导航栏颜色
     */
    public void setNavigationBarColor(int color) {
        // Does nothing when the layout id was 0, because no EdgeLayoutManager exists then.
        if (mEdgeLayoutManager != null) {
            mEdgeLayoutManager.setNavigationBarColor(color);
        }
    }


    /**
     * 设置新的状态栏颜色
     *
     * @param color 新的状态栏颜色
     */
    public void setStatusBarColor(int color) {
        // Same no-op rule as setNavigationBarColor when there is no EdgeLayoutManager.
        if (mEdgeLayoutManager != null) {
            mEdgeLayoutManager.setStatusBarColor(color);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Skips the request on API 26 for translucent or floating windows, matching the fix
        // applied at the top of onCreate; every other case goes to the platform.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && OrientationUtils.isTranslucentOrFloating(this)) {
            Logger.d("avoid calling setRequestedOrientation when Oreo.");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Keeps only the override's uiMode and takes every other field from the base context's
        // current configuration; a null override is passed through unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * 初始化基础layout
     */
    private void initBaseView() {

        // Each lookup may return null when the subclass layout lacks that view; later steps
        // null-check most of them.
        mAppBar = findViewById(com.talranex.app.common.R.id.app_title_bar);
        mTopLayout = findViewById(com.talranex.app.common.R.id.app_title_layout);
        mBackImg = findViewById(com.talranex.app.common.R.id.iv_back);
        mTitleLeftTv = findViewById(com.talranex.app.common.R.id.tv_left);
        mTitleTv = findViewById(com.talranex.app.common.R.id.tv_title);
        mTitleRightTv = findViewById(com.talranex.app.common.R.id.tv_right);
        mRightImg = findViewById(com.talranex.app.common.R.id.image_right);
        mRightImgSecond = findViewById(com.talranex.app.common.R.id.image_right_second);
        mViewDivider = findViewById(com.talranex.app.common.R.id.app_title_bar_divider);

        //自定义界面背景色
        int backgroundColorTop = 0;
        // backgroundColorTop stays 0 when there is no top layout, which controlDivider reads as
        // having no top bar color.
        if (mTopLayout != null) {
            backgroundColorTop = this.initTopBarBackground();
            int color = ContextCompat.getColor(this, backgroundColorTop);
            mTopLayout.setBackgroundColor(color);
        }

        String title = this.initTitle();
        if (mTitleTv != null && mTitleTv instanceof BaseTextView) {
            // An empty title leaves whatever text the layout already has.
            if (!StringUtils2.isEmpty(title)) {
                mTitleTv.setText(title);
            }
        }

        // First divider pass: transparent for a blank Default title or any mode other than Default
        // and Show, line color otherwise; controlDivider right after may replace it.
        if (mViewDivider != null) {
            int color;
            if (this.initDivider() == ShowTopBarDivider.Default) {
                if (StringUtils.isBlank(title)) {
                    color = com.talranex.resources.R.color.transparent;
                } else {
                    color = com.talranex.resources.R.color.color_top_bar_line;
                }
            } else if (this.initDivider() == ShowTopBarDivider.Show) {
                //强制性显示
                color = com.talranex.resources.R.color.color_top_bar_line;
            } else {
                //不显示分割线
                color = com.talranex.resources.R.color.transparent;
            }
            mViewDivider.setBackgroundColor(ContextCompat.getColor(mContext, color));
        }

        this.controlDivider(title, backgroundColorTop);

        // Left text gets a click handler only when enabled and non-empty; enabling it also hides
        // the back icon below.
        if (isCanShowLeftTextView()) {
            String leftText = initLeftText();
            if (mTitleLeftTv != null && mTitleLeftTv instanceof TextView) {
                if (!StringUtils2.isEmpty(leftText)) {
                    mTitleLeftTv.setText(leftText);
                    mTitleLeftTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onHandleLeftEvent();
                        }
                    });
                }
            }
        }

        if (mBackImg != null) {
            // The back icon shows only when the left text is disabled and isCanShowBackView is
            // true; a 0 icon id keeps the layout's drawable.
            if (!isCanShowLeftTextView() && isCanShowBackView()) {
                int backResID = initLeftImageIconRes();
                if (backResID != 0) {
                    mBackImg.setImageResource(backResID);
                }
                mBackImg.setVisibility(View.VISIBLE);
                mBackImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onHandleBackEvent();
                    }
                });
            } else {
                mBackImg.setVisibility(View.GONE);
            }
        }


        // Order matters on the right side: non-empty right text shows the text view and hides
        // mRightImg, then an enabled right image or second image hides the text again, so an image
        // wins when both are configured.
        String rightText = initRightText();
        if (mTitleRightTv != null && mTitleRightTv instanceof TextView) {
            if (!StringUtils2.isEmpty(rightText)) {
                mTitleRightTv.setVisibility(View.VISIBLE);
                mRightImg.setVisibility(View.GONE);
                mTitleRightTv.setText(rightText);
                mTitleRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHandleRightEvent();
                    }
                });
            }
        }

        if (mRightImg != null && isCanShowRightImageView()) {
            mTitleRightTv.setVisibility(View.GONE);
            mRightImg.setVisibility(View.VISIBLE);
            int rightResID = initRightImageIconRes();
            if (rightResID != 0) {
                mRightImg.setImageResource(rightResID);
            }

            mRightImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHandleRightEvent();
                }
            });
        }

        // The two right images route clicks to different hooks: mRightImg to onHandleRightEvent,
        // this one to onHandleRightSecondEvent.
        if (mRightImgSecond != null && isCanShowRightSecondImageView()) {
            mTitleRightTv.setVisibility(View.GONE);
            mRightImgSecond.setVisibility(View.VISIBLE);
            int rightSecondResID = initRightImageIconSecondRes();
            if (rightSecondResID != 0) {
                mRightImgSecond.setImageResource(rightSecondResID);
            }

            mRightImgSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHandleRightSecondEvent();
                }
            });
        }
    }

    /**
     * If the fragment is already added it is removed first and then re-added to frameId; both
     * transactions allow state loss, so they may run after onSaveInstanceState without throwing.
     * The push happens either way, so re-adding a fragment puts it on fragmentStack a second time.
     */
    public void addFragmentToActivity(@NonNull Fragment fragment, int frameId) {
        if (fragment.isAdded()) {
            removeFragmentToActivity(fragment);
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commitAllowingStateLoss();
        fragmentStack.push(fragment);
    }

    /**
     * Removes from the fragment manager only; fragmentStack is left as it is.
     */
    public void removeFragmentToActivity(@NonNull Fragment fragment) {
        manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }


    public void popFragment() {
        // Keeps the bottom fragment: with [A, B] B is popped and removed, with [A] nothing
        // happens.
        if (fragmentStack.size() > 1) {
            removeFragmentToActivity(fragmentStack.pop());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onHandleBackEvent, so subclasses override
        // that one hook rather than onKeyDown or onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onHandleBackEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back gesture only closes the screen through
        // onHandleBackEvent's finish().
        onHandleBackEvent();
    }

    //子类可以重写覆盖处理点击，左边文案的事件
    public void onHandleLeftEvent() {
        finish();
    }

    //子类可以重写覆盖处理点击，返回的事件
    public void onHandleBackEvent() {
        // Default for both the back icon and the back key; an override that skips finish keeps the
        // screen open.
        finish();
    }

    //子类可以重写覆盖处理点击，右边按钮的事件
    public void onHandleRightEvent() {

    }

    //子类可以重写覆盖处理点击，右边第二个按钮的事件
    public void onHandleRightSecondEvent() {

    }

    /**
     * Toolbar右侧按钮
     *
     * @return 资源ID
     */
    @DrawableRes
    public int initRightImageIconRes() {
        // 0 means no custom icon, and initBaseView keeps the layout drawable.
        return 0;
    }
    /**
     * Toolbar右侧第二个按钮
     *
     * @return 资源ID
     */
    @DrawableRes
    public int initRightImageIconSecondRes() {
        return 0;
    }

    /**
     * Non-empty text makes initBaseView show the right text view.
     */
    public String initRightText() {
        return "";
    }
    /**
     * 是否显示左边文案
     */
    public boolean isCanShowLeftTextView() {
        return false;
    }

//  左侧文案
    public String initLeftText() {
        return "";
    }
    /**
     * When true, initBaseView shows mRightImg and hides the right text.
     */
    public boolean isCanShowRightImageView() {
        return false;
    }
    /**
     * 是否显示第二个右边按钮
     */
    public boolean isCanShowRightSecondImageView() {
        return false;
    }

    /**
     * 是否需要加载EventBus消息
     */
    public boolean isNeedEventBus() {
        // Read in both onCreate and onDestroy, so it should return a constant.
        return false;
    }

    /**
     * Ignored when isCanShowLeftTextView returns true.
     */
    public boolean isCanShowBackView() {
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only logs the new configuration locale next to the app language before normal handling;
        // nothing is recreated here.
        String local = newConfig.locale.toString();
        String local2 = AppLanguage.getAppLanguage().toString();
        Logger.d("local:" + local, "local2:" + local2);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        // Page start here and page end in onPause both use the subclass simple name, so each
        // screen is timed under its own name.
        super.onResume();
        // MobclickAgent 应统计时长
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent 应统计时长
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {

        // Teardown order: the dialog dismiss is posted to the UI thread, then EventBus, handler
        // posts, state-report callbacks, the locale listener and the activity stack entry are
        // released before super.onDestroy.
        if (isShowDialog())
            dismissMessageDialog();

        //取消事件的注册
        if (isNeedEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // 回收handler 防止内存泄露
        if (mHandlerToken != null) {
            // Removes only runnables posted through postAtTime or postDelayed with this activity's
            // token; the retry runnables in launchSafeAdnRetry use their own Handler and are not
            // removed here.
            HANDLER.removeCallbacksAndMessages(mHandlerToken);
        }

        //Activity销毁时，取消订阅
        StateReporter.getInstance().clearReportAndStateChangeCallbacks();

        LocaleListenerManager.getInstance().removeListener(this);

        // 从Activity栈中移除
        ActivityStack.getInstance().finishActivity(this);

        super.onDestroy();

    }

    /********************************
     * 消息类
     **********************************/
    public void showFailMsg(String content) {
        // Uses the fixed code string app_error when the caller has none.
        showFailMsg("app_error", content);
    }

    public void showFailMsg(String errorNum, String content) {
        String error = mContext.getString(com.talranex.resources.R.string.str_fail);
        // Toast text is the fail string followed by the formatted code-and-message string, joined
        // with no separator.
        String errorContent = mContext.getString(com.talranex.resources.R.string.str_error_code_msg, errorNum, content);
        ToastUtils.show(new StringBuilder(error).append(errorContent).toString());
    }

    public void showMsg(String msg) {
        // Work runs on the UI thread and stops once the activity is finishing or destroyed; in the
        // remaining paths dialog.toast(msg) is called exactly once, whether or not the dialog was
        // already showing.
        runOnUiThread(() -> {

            if (isFinishing() || isDestroyed())
                return;

            // A dialog created here has no cancel or dismiss listeners.
            if (dialog == null) {
                dialog = new ProgressDialog(mContext);
                dialog.setCancelable(true);
            } else if (isFinishing()) {
                return;
            } else if (dialog.isShowing()) {
                dialog.toast(msg);
                return;
            }

            dialog.toast(msg);
        });
    }

    /**
     * 显示字符串资源对应的提示
     * @param content
     */
    public void showMsg(@StringRes int content) {
        showMsg(getString(content));
    }

    public void toastIOS(String msg) {
        // Same ToastUtils call as toastMsg but with the toast_ios layout as style; toastError and
        // toastSuccess differ only in the layout they pass.
        ToastConfig toastConfig = new ToastConfig();
        toastConfig.text = msg;
        //这里自定义了样式
        toastConfig.style = new ToastStyle(com.talranex.app.common.R.layout.toast_ios);
        ToastUtils.show(toastConfig);
    }

    public void toastMsg(@StringRes int content) {
        ToastUtils.show(content);
    }

    public void toastMsg(String msg) {
        ToastUtils.show(msg);
    }

    public void toastSuccess(@StringRes int msg) {
        toastSuccess(getString(msg));
    }

    public void toastError(@StringRes int msg) {
        toastError(getString(msg));
    }

    public void toastError(String msg) {
        ToastConfig toastConfig = new ToastConfig();
        toastConfig.text = msg;
        toastConfig.style = new ToastStyle(com.talranex.app.common.R.layout.toast_error);
        ToastUtils.show(toastConfig);
    }

    public void toastSuccess(String msg) {
        ToastConfig toastConfig = new ToastConfig();
        toastConfig.text = msg;
        //这里自定义了样式
        toastConfig.style = new ToastStyle(com.talranex.app.common.R.layout.toast_success);
        ToastUtils.show(toastConfig);
    }

    /**
     * Toolbar左侧按钮
     *
     * @return 资源ID
     */
    @DrawableRes
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_return;
    }

    /**
     * 顶部栏背景色
     */
    @ColorRes
    public int initTopBarBackground() {
        return com.talranex.resources.R.color.white;
    }

    /**
     * 修改左侧返回按钮图标
     *
     * @param resId
     */
    public void setLeftImageIcon(@DrawableRes int resId) {
        if (mBackImg != null && mBackImg instanceof ImageView) {
            mBackImg.setImageResource(resId);
        }
    }

    /**
     * 修改右侧文字
     *
     * @param text
     */
    public void setRightText(String text) {
        if (mTitleRightTv != null && mTitleRightTv instanceof TextView) {
            mTitleRightTv.setText(text);
        }
    }

    /**
     * 修改右侧按钮图标，资源为0时隐藏
     *
     * @param resId
     */
    public void setRightImageIcon(@DrawableRes int resId) {

        // A 0 id hides the right image instead of clearing it; a nonzero id makes it visible even
        // if isCanShowRightImageView was false.
        if (mRightImg != null && mRightImg instanceof ImageView) {
            if (resId != 0) {
                mRightImg.setVisibility(View.VISIBLE);
                mRightImg.setImageResource(resId);
            } else {
                mRightImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toolbar标题
     *
     * @return 字符串
     */
    public String initTitle() {
        return "";
    }

    public void setTitleText(String title) {
        // Unlike initTitle, an empty string here is applied and clears the title.
        if (mTitleTv != null && mTitleTv instanceof TextView) {
            mTitleTv.setText(title);
        }
    }

    /**
     * 是否显示Toolbar分割线
     */
    public ShowTopBarDivider initDivider() {
        // Default shows the divider only when there is a title; controlDivider holds the full
        // rule.
        return ShowTopBarDivider.Default;
    }


    public void showSuccessMessageDialog(String msg) {
        runOnUiThread(() -> {
            // Finishing or destroyed is checked for an existing dialog and again before showing,
            // so a freshly created dialog is not shown on a dead window.
            if (dialog == null) {
                dialog = new ProgressDialog(this);
                dialog.setCancelable(true);
            } else if (isFinishing() || isDestroyed()) {
                return;
            } else if (dialog.isShowing()) {
                dialog.showSuccess(msg);
                return;
            }
            if (!isFinishing() && !isDestroyed())
                dialog.showSuccess(msg);
        });
    }
    public void showFailMessageDialog(String msg) {
        runOnUiThread(() -> {
            // The finishing check applies only to an existing dialog; a dialog created in this
            // call is shown without it.
            if (dialog == null) {
                dialog = new ProgressDialog(mContext);
                dialog.setCancelable(true);
            } else if (isFinishing()) {
                return;
            } else if (dialog.isShowing()) {
                dialog.showFail(msg);
                return;
            }

            dialog.showFail(msg);
        });
    }
    public void showDataProcessingDialog() {
        // Passes false so the loading view stays visible next to the message.
        showMessageDialog(com.talranex.resources.R.string.str_data_processing, false);
    }
    public void showDataSendingDialog() {
        showMessageDialog(com.talranex.resources.R.string.str_data_sending, false);
    }
    public void showSeedCompleteDialog() {
        // The outer runOnUiThread only reads the string; showSuccessMessageDialog posts its own UI
        // work.
        runOnUiThread(() -> {
            String msg = getString(com.talranex.resources.R.string.str_sending_completed);
            showSuccessMessageDialog(msg);
        });
    }

    public void showPrintCompleteDialog() {
        runOnUiThread(() -> {
            String msg = getString(com.talranex.resources.R.string.str_printing_complete);
            showSuccessMessageDialog(msg);
        });
    }

    /**
     * Join point for updateMessageDialog, built on the first call and then reused; volatile with
     * the synchronized double check so concurrent first calls build it once and every thread sees
     * the finished object.
     */
    private volatile aop.AopJoinPoint updateMessageDialog$$b7b34db813025e2769def658df6e6596$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "updateMessageDialog")
    public void updateMessageDialog(String msg) {
        // The public method only forwards msg to the join point, which dispatches through
        // UpdateMessageDialogInvoker to the suffixed method below that holds the body.
        if (updateMessageDialog$$b7b34db813025e2769def658df6e6596$$AndroidAOPField == null) {
            synchronized (this) {
                if (updateMessageDialog$$b7b34db813025e2769def658df6e6596$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.app.UpdateMessageDialogInvoker", BaseActivity.class, "updateMessageDialog", "updateMessageDialog$$b7b34db813025e2769def658df6e6596$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{String.class});
                    joinPoint.setParamNames(new String[]{"msg"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.app.UpdateMessageDialogInvoker(), false);
                    updateMessageDialog$$b7b34db813025e2769def658df6e6596$$AndroidAOPField = joinPoint;
                }
            }
        }
        updateMessageDialog$$b7b34db813025e2769def658df6e6596$$AndroidAOPField.joinPointExecute(new Object[]{msg}, null);
    }

    @annotations.AopAnnotation(keepName = "updateMessageDialog$$b7b34db813025e2769def658df6e6596$$AndroidAOP")
    public void updateMessageDialog$$b7b34db813025e2769def658df6e6596$$AndroidAOP(String msg) {
        // Updates the text only if the shared dialog is already showing; it never creates or shows
        // one.
        runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.updateMessage(msg);
            }
        });
    }

    private volatile aop.AopJoinPoint showOrHideLoadingDialog$$cb38296152c40ea81038a59441502486$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showOrHideLoadingDialog")
    public void showOrHideLoadingDialog(boolean show) {
        // Same lazy join point pattern as updateMessageDialog, dispatching through
        // ShowOrHideLoadingDialogInvoker to the suffixed method below.
        if (showOrHideLoadingDialog$$cb38296152c40ea81038a59441502486$$AndroidAOPField == null) {
            synchronized (this) {
                if (showOrHideLoadingDialog$$cb38296152c40ea81038a59441502486$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.app.ShowOrHideLoadingDialogInvoker", BaseActivity.class, "showOrHideLoadingDialog", "showOrHideLoadingDialog$$cb38296152c40ea81038a59441502486$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{boolean.class});
                    joinPoint.setParamNames(new String[]{"show"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.app.ShowOrHideLoadingDialogInvoker(), false);
                    showOrHideLoadingDialog$$cb38296152c40ea81038a59441502486$$AndroidAOPField = joinPoint;
                }
            }
        }
        showOrHideLoadingDialog$$cb38296152c40ea81038a59441502486$$AndroidAOPField.joinPointExecute(new Object[]{show}, null);
    }

    /**
     * 显示或隐藏加载框
     */
    @annotations.AopAnnotation(keepName = "showOrHideLoadingDialog$$cb38296152c40ea81038a59441502486$$AndroidAOP")
    public void showOrHideLoadingDialog$$cb38296152c40ea81038a59441502486$$AndroidAOP(boolean show) {
        // Showing is skipped while the shared dialog is already showing, so an open success or
        // percent dialog is not replaced by the loading view; hiding always posts a dismiss.
        if (show) {
            if (!isShowDialog()) {
                showMessageDialog();
            }
        } else {
            dismissMessageDialog();
        }
    }

    public void dismissMessageDialog() {
        runOnUiThread(() -> {
            // Dismisses only a showing dialog and keeps the instance, so later helpers show the
            // same object again.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    public void showPercent(int percent) {
        // Same lookup-or-create pattern as showMsg; in each path that passes the checks,
        // updatePercent runs once with the given value.
        runOnUiThread(() -> {
            if (dialog == null) {
                dialog = new ProgressDialog(mContext);
                dialog.setCancelable(true);
            } else if (isFinishing()) {
                return;
            } else if (dialog.isShowing()) {
                dialog.updatePercent(percent);
                return;
            }

            dialog.updatePercent(percent);
        });
    }

    /**
     * 显示加载中弹框
     */
    public void showMessageDialog() {
        showMessageDialog(false);
    }

    public void showMessageDialog(int resId) {
        showMessageDialog(resId, false);
    }

    public void showMessageDialog(String message) {
        runOnUiThread(() -> {
            // Only the showMessageDialog overloads attach onCancelDialog and
            // onDismissProgressDialog, and only when they are the ones creating the dialog.
            if (dialog == null) {
                dialog = new ProgressDialog(mContext);
                dialog.setCancelable(true);
                dialog.setOnCancelListener((View.OnClickListener) v -> onCancelDialog());
                dialog.setOnDismissListener(dialogInterface -> onDismissProgressDialog());
            } else if (isFinishing()) {
                return;
            } else if (dialog.isShowing()) {
                dialog.setMessage(message);
                return;
            }

            dialog.setMessage(message);
            dialog.showLoading();
        });
    }

    /**
     * resId is resolved on the UI thread, and isHideLoadingView is forwarded with the text in both
     * paths.
     */
    public void showMessageDialog(int resId, boolean isHideLoadingView) {
        runOnUiThread(() -> {
            if (dialog == null) {
                dialog = new ProgressDialog(mContext);
                dialog.setCancelable(true);
                dialog.setOnCancelListener((View.OnClickListener) v -> onCancelDialog());
                dialog.setOnDismissListener(dialogInterface -> onDismissProgressDialog());
            } else if (isFinishing()) {
                return;
            } else if (dialog.isShowing()) {
                dialog.setMessage(getString(resId), isHideLoadingView);
                return;
            }

            dialog.setMessage(getString(resId), isHideLoadingView);
            dialog.showLoading();
        });
    }

    public void showMessageDialog(boolean isHideLoadingView) {
        // Returns before posting when the activity is finishing or destroyed; the logged text
        // names the window-token exception that showing a dialog then would raise.
        if (isFinishing() || isDestroyed()) {
            Logger.e("#11462 android.view.WindowManager$BadTokenException  Unable to add window -- token android.os.BinderProxy@6a7488 is not valid; is your activity running?");
            return;
        }

        runOnUiThread(() -> {
            if (dialog == null) {
                dialog = new ProgressDialog(mContext);
                dialog.setCancelable(true);
                dialog.setOnCancelListener((View.OnClickListener) v -> onCancelDialog());
                dialog.setOnDismissListener(dialogInterface -> onDismissProgressDialog());
            } else if (isFinishing()) {
                return;
            } else if (dialog.isShowing()) {
                // An empty message is passed, so the dialog shows only its loading view unless
                // isHideLoadingView hides it.
                dialog.setMessage("", isHideLoadingView);
                return;
            }

            dialog.setMessage("", isHideLoadingView);
            dialog.showLoading();
        });
    }

    /**
     * 取消dialog的回调处理
     */
    public void onCancelDialog() {

    }

    /**
     * Hook wired to the shared dialog's dismiss listener when a showMessageDialog overload creates
     * it; empty by default.
     */
    public void onDismissProgressDialog() {

    }


    /**
     * 判断是否有弹框展示
     */
    public boolean isShowDialog() {
        // Reads the dialog state on the calling thread without posting, so it can lag a show or
        // dismiss still queued on the UI thread.
        return dialog != null && dialog.isShowing();
    }

    public void showDialogSafe(Dialog dialog) {
        // Skips a null dialog or a dead activity instead of calling show(); the parameter shadows
        // the shared dialog field.
        if (this.isFinishing() || this.isDestroyed() || dialog == null) {
            return;
        }

        dialog.show();
    }


    public void showToughDialog(String title, String tough, String confirm, MessageDialog.OnListener listener) {
        // Both buttons dismiss the dialog before forwarding to listener, which must not be null
        // because it is called without a check.
        Dialog dialog = new MessageDialog.Builder(mContext)
                .setTitle(title)
                .setCancel(com.talranex.resources.R.string.str_cancel)
                .setConfirm(confirm)
                .setMessage(tough)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                        listener.onCancel(dialog);
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        listener.onConfirm(dialog);
                    }
                }).create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /** 重启页面 **/
    public void restartActivity() {
        // Reuses the launching intent with restart_flag set to true, so the new instance receives
        // the same extras plus the flag.
        Intent intent = getIntent();
        intent.putExtra("restart_flag", true);
        // The transition is set before finish and the start, pairing the fade animations with this
        // switch.
        overridePendingTransition(com.talranex.app.common.R.anim.activity_alpha_in, com.talranex.app.common.R.anim.activity_alpha_out);
        finish();
        startActivity(intent);
    }


    /**************
     * 网络请求
     ********************/
    public <T> void get(String url, Map<String, Object> params, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> requestCallBack) {
        // Forwards to AppHttp's shared request object with the params map and a converter typed to
        // the callback's T.
        AppHttp.getAppRequest().get(url, params, convert, requestCallBack);
    }

    public <T> void post(String url, Map<String, Object> params, IAppRequestCallBack<T> requestCallBack) {
        // Passes a null converter to the request.
        AppHttp.getAppRequest().post(url, params, null, requestCallBack);
    }

    public <T> void post(String url, Map<String, Object> params, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> requestCallBack) {
        AppHttp.getAppRequest().post(url, params, convert, requestCallBack);
    }

    public <T> void put(String url, Map<String, Object> params, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> requestCallBack) {
        AppHttp.getAppRequest().post(url, params, convert, requestCallBack);
    }

    public <T> void uploadFile(String url, String fileName, File file, IAppUploadOrDownloadCallBack<T> requestCallBack) {
        AppHttp.getAppRequest().uploadFile(url, fileName, file, requestCallBack);
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        get(ApiUrls.GET_USER_INFO, new HashMap<>(), new AppDataBeanConvert<>(AppUser.class), new IAppRequestCallBack<AppUser>() {
            @Override
            public void OnRequestSuccess(AppUser data) {
                // Only success has an effect: the fetched AppUser is handed to UserManager;
                // failures and errors are ignored.
                UserManager.getInstance(mContext).refreshUser(data);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {

            }

            @Override
            public void OnRequestError(String error) {

            }
        });
    }

    @Override
    public void onSystemLocaleChange(@NonNull Locale oldLocale, @NonNull Locale newLocale) {
    }

    @Override
    public void onAppLocaleChange(@NonNull Locale oldLocale, @NonNull Locale newLocale) {
    }

    /**
     * 修改应用语言
     */
    public void updateLocalLanguage(Locale newLocale) {
        // 获取当前系统配置
        final Configuration configuration = this.getResources().getConfiguration();
        this.getResources().getDisplayMetrics();
        // 设置新的语言环境
        configuration.setLocale(newLocale);

        // The locale is set on the live resources configuration object, then LanguageUtils applies
        // that configuration through mContext.
        LanguageUtils.updateConfigurationChanged(mContext, configuration);
    }

    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        // Tags the runnable with mHandlerToken so onDestroy can drop it; the return value is the
        // Handler's result of queuing.
        return HANDLER.postAtTime(r, mHandlerToken, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        // Negative delays are clamped to 0; example: a delay of 500 at uptime 10000 posts for
        // uptime 10500.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return this.postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    public void launchSafeAdnRetry(ActivityResultLauncher launcher, Intent intent) {
        // Starts the retry chain at attempt 0.
        launchSafeAdnRetry(launcher, intent, 0);
    }

    private void launchSafeAdnRetry(ActivityResultLauncher launcher, Intent intent, int attempt) {
        // With mLaunchMaxRetries 3, attempts 0, 1 and 2 call launch, and the call with attempt 3
        // only logs the failure.
        if (attempt >= mLaunchMaxRetries) {
            Logger.e("ActivityLauncher", "Failed after " + mLaunchMaxRetries + " attempts");
            return;
        }

        if (isFinishing() || isDestroyed()) {
            Logger.w("ActivityLauncher", "Activity is finishing or destroyed, skip launch");
            return;
        }

        try {
            // Only an IllegalStateException from launch triggers a retry after 100 ms; other
            // exceptions are not caught here.
            launcher.launch(intent);
        } catch (IllegalStateException e) {
            Logger.w("ActivityLauncher", "Launch failed, attempt " + (attempt + 1) + ", retrying...");
            // 添加延迟后重试
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        // Checked again after the wait because the activity may have finished
                        // meanwhile; this Handler is not the shared one, so onDestroy does not
                        // cancel the wait.
                        if (!isFinishing() && !isDestroyed()) {
                            launchSafeAdnRetry(launcher, intent, attempt + 1);
                        }
                    }
                    , 100); // 100ms 后重试

        }
    }

    /**
     * 按AY方式处理Bitmap并加入列表
     */
    public void judgeAndAddAYBitmap(Bitmap printBitmap, List<BitmapLabelInfo> serialBitmapList, float paperWidth, float paperLength, float effectPrintWidth, int mBitmapMode) {
        // Null or recycled bitmaps are skipped without adding anything; otherwise the processed
        // bitmap is stored with paperLength, and paperWidth becomes the target width in
        // handleAYBitmapAndSize.
        if (printBitmap != null && !printBitmap.isRecycled()) {
            Bitmap resultBitmap = handleAYBitmapAndSizeWithMode(printBitmap, paperWidth, paperLength, effectPrintWidth, mBitmapMode);
            serialBitmapList.add(new BitmapLabelInfo(resultBitmap, paperLength));
        }
    }

    /**
     * 按YX方式处理Bitmap并加入列表
     */
    public void judgeAndAddYXBitmap(Bitmap printBitmap, List<BitmapLabelInfo> serialBitmapList, float originBitmapW, float paperLength, float effectPrintWidth, int mBitmapMode) {
        // Same as the AY variant, with originBitmapW passed as the target width.
        if (printBitmap != null && !printBitmap.isRecycled()) {
            Bitmap resultBitmap = handleYXBitmapAndSizeWithMode(printBitmap, originBitmapW, paperLength, effectPrintWidth, mBitmapMode);
            serialBitmapList.add(new BitmapLabelInfo(resultBitmap, paperLength));
        }
    }

    public Bitmap handleAYBitmapAndSizeWithMode(Bitmap bitmap, float originBitmapW, float paperLength, float effectPrintWidth, int mBitmapMode) {
        // Resizes and feeds first, then filters by mode; the resized bitmap is recycled inside
        // handleBitmapWithPrintMode.
        Bitmap resultBitmap = handleAYBitmapAndSize(bitmap, originBitmapW, paperLength, effectPrintWidth);
        return handleBitmapWithPrintMode(resultBitmap, mBitmapMode);
    }

    public Bitmap handleAYBitmapAndSize(Bitmap bitmap, float originBitmapW, float paperLength, float effectPrintWidth) {
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        // Both source dimensions go through calculatePxValue before any ratio is taken.
        float bitmapW = Integer.valueOf(bitmap.getWidth()).floatValue();
        float bitmapH = Integer.valueOf(bitmap.getHeight()).floatValue();
        ViewContentManager printCommander = ViewContentManager.getInstance(mContext);
        float resolutionBitmapW = printCommander.calculatePxValue(bitmapW);
        float resolutionBitmapH = printCommander.calculatePxValue(bitmapH);
        // Half-inch devices always scale: the target width is clamped to effectPrintWidth and the
        // height follows the same ratio. Example: converted size 100 by 50 with target width 40
        // gives ratio 2.5 and height 20.
        if (devices != null && devices.isHalfInchDevices()) {
            if (originBitmapW > effectPrintWidth) {
                originBitmapW = effectPrintWidth;
            }
            resolutionBitmapH = FloatMath.divide(resolutionBitmapH, (FloatMath.divide(resolutionBitmapW, originBitmapW, 2)), 2);
        } else {
            // Other devices scale only when the converted width exceeds effectPrintWidth, using
            // the caller's width as is; otherwise the converted size is kept. Example: converted
            // width 30 with effectPrintWidth 48 keeps width 30 and the converted height.
            if (resolutionBitmapW > effectPrintWidth) {
                resolutionBitmapH = FloatMath.divide(resolutionBitmapH, (FloatMath.divide(resolutionBitmapW, originBitmapW, 2)), 2);
            } else {
                originBitmapW = resolutionBitmapW;
            }
        }
        return handleResizeBitmap(originBitmapW, resolutionBitmapH, 8, bitmap);
    }

    public Bitmap handleYXBitmapAndSizeWithMode(Bitmap bitmap, float originBitmapW, float paperLength, float effectPrintWidth, int mBitmapMode) {
        Bitmap resultBitmap = handleYXBitmapAndSize(bitmap, originBitmapW, paperLength, effectPrintWidth);
        return handleBitmapWithPrintMode(resultBitmap, mBitmapMode);
    }

    public Bitmap handleYXBitmapAndSize(Bitmap bitmap, float originBitmapW, float paperLength, float effectPrintWidth) {
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        float bitmapW = Integer.valueOf(bitmap.getWidth()).floatValue();
        float bitmapH = Integer.valueOf(bitmap.getHeight()).floatValue();
        ViewContentManager printCommander = ViewContentManager.getInstance(mContext);
        float resolutionBitmapW = printCommander.calculatePxValue(bitmapW);
        float resolutionBitmapH = printCommander.calculatePxValue(bitmapH);

        /************************YX Command**************************/
        if (devices.isYXCommand()) {
            //去除纸张多余距离
            originBitmapW = FloatMath.subtract(originBitmapW, 8);
            //判断是否超纸张过边界
            if (originBitmapW > effectPrintWidth) {
                // For YX command devices the target width is first reduced by 8 and then clamped.
                // Example: target 56 becomes 48; with a converted size of 96 by 60 the ratio is 2
                // and the height 30.
                originBitmapW = effectPrintWidth;
            }

            resolutionBitmapH = FloatMath.divide(resolutionBitmapH, (FloatMath.divide(resolutionBitmapW, originBitmapW, 2)), 2);
        } else {

            /************************只是超纸张大小判断**************************/
            if (resolutionBitmapW > effectPrintWidth) {
                // Non-YX devices follow the same exceed-or-keep rule as the AY path.
                resolutionBitmapH = FloatMath.divide(resolutionBitmapH, (FloatMath.divide(resolutionBitmapW, originBitmapW, 2)), 2);
            } else {
                originBitmapW = resolutionBitmapW;
            }
        }
        return handleResizeBitmap(originBitmapW, resolutionBitmapH, 8, bitmap);
    }

    /**
     * 开始发送Bitmap给打印机
     * 处理Bitmap
     */
    public Bitmap handleResizeBitmap(float bitmapWmm, float bitmapHmm, int bitmapFactor, Bitmap bitmap) {
        // 600 DPI devices take the pocket path and every other value takes the normal path; both
        // end with printAndFeedPaper on the current device.
        int dpi = DeviceManager.getInstance(mContext).getDevices().getDPI();
        if (dpi == 600) {
            return handleResizePocketBitmap(bitmapWmm, bitmapHmm, bitmapFactor, bitmap);
        }
        return handleResizeNormalBitmap(bitmapWmm, bitmapHmm, bitmapFactor, bitmap);
    }

    /**
     * 开始发送Bitmap给打印机
     * 处理Bitmap（600 DPI 设备）
     */
    public Bitmap handleResizePocketBitmap(float bitmapWmm, float bitmapHmm, int bitmapFactor, Bitmap bitmap) {
        Logger.d("发送给打印机的图片处理之前的宽高 bitmapW:" + bitmap.getWidth() + " bitmapH:" + bitmap.getHeight());
        // The cast applies before the multiplication, so the fractional part is dropped first:
        // 47.6 with factor 8 gives 47 * 8 = 376.
        Bitmap resizedBitmap = BitmapRotateUtil.resizePocketBitmap(bitmap, (int) bitmapWmm * bitmapFactor, (int) bitmapHmm * bitmapFactor);
        Logger.d("发送给打印机的图片处理之后的宽高 bitmapW:" + resizedBitmap.getWidth() + " bitmapH:" + resizedBitmap.getHeight());
        if (bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (resizedBitmap.isRecycled()) {
            resizedBitmap.recycle();
        }

        // The device's printAndFeedPaper result, not the resized bitmap itself, is returned.
        return DeviceManager.getInstance(mContext).getDevices().printAndFeedPaper(resizedBitmap);
    }

    /**
     * 开始发送Bitmap给打印机
     * 处理Bitmap
     */
    public Bitmap handleResizeNormalBitmap(float bitmapWmm, float bitmapHmm, int bitmapFactor, Bitmap bitmap) {
        Logger.d("发送给打印机的图片处理之前的宽高 bitmapW:" + bitmap.getWidth() + " bitmapH:" + bitmap.getHeight() + " mmDotScale:" + bitmapFactor);
        // Targets keep their fractions here, unlike the pocket path: 47.6 with factor 8 gives
        // 380.8.
        float percentWidth = bitmapWmm * bitmapFactor;
        float percentHeight = bitmapHmm * bitmapFactor;
        // Two passes with the same target size, the last argument 0 and then 360; the second
        // pass's result is what gets fed to the device.
        Bitmap handleBitmap = BitmapUtils.handleBitmap(bitmap, percentWidth, percentHeight, 0);
        Bitmap copyBitmap = BitmapUtils.handleBitmap(handleBitmap, percentWidth, percentHeight, 360);
        Logger.d("发送给打印机的图片处理之后的宽高 bitmapW:" + copyBitmap.getWidth() + " bitmapH:" + copyBitmap.getHeight() + " mmDotScale:" + bitmapFactor);
        // As in the pocket path, the source bitmap stays with its caller, whose cache hands it
        // out again; only the intermediate bitmap is freed, unless it is reused.
        if (bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // The identity checks keep this from recycling the bitmap that is returned, or the
        // caller's bitmap when handleBitmap hands back its input unchanged.
        if (!handleBitmap.isRecycled() && handleBitmap != copyBitmap && handleBitmap != bitmap) {
            handleBitmap.recycle();
        }

        return DeviceManager.getInstance(mContext).getDevices().printAndFeedPaper(copyBitmap);
    }

    public Bitmap handlePocketBitmap(float bitmapWmm, float bitmapHmm, int bitmapFactor, Bitmap bitmap, int mBitmapMode) {
        // Resize and feed first, then the mode filter, in the same order as the AY and YX WithMode
        // methods.
        return handleBitmapWithPrintMode(handleResizeBitmap(bitmapWmm, bitmapHmm, bitmapFactor, bitmap), mBitmapMode);
    }

    public Bitmap handleBitmapWithPrintMode(Bitmap bitmap, int mBitmapMode) {
        Bitmap printBitmap = null;
        Logger.d("处理之前打印机的Bitmap宽高:" + bitmap.getConfig() + "\t\twidth:" + bitmap.getWidth() + "\t\twidth:" + bitmap.getHeight());
        // LABEL and IMAGE run filters with fixed parameters; ORIGINAL, the three color modes and
        // any other value all return a mutable copy with the same config.
        if (mBitmapMode == BitmapProcessingMode.LABEL) {
            printBitmap = ImageFilters.bufferedImagePlusBlack(bitmap, 30.0);
            Logger.d("文本模式");
        } else if (mBitmapMode == BitmapProcessingMode.IMAGE) {
            Logger.d("图像模式");
            printBitmap = GalleryImageProcessor.processGalleryImage(bitmap, 127);
        } else if (mBitmapMode == BitmapProcessingMode.ORIGINAL) {
            Logger.d("原图模式");
            printBitmap = bitmap.copy(bitmap.getConfig(), true);
        } else if (mBitmapMode == BitmapProcessingMode.COLOR_JPEG
                || mBitmapMode == BitmapProcessingMode.COLOR_PNG
                || mBitmapMode == BitmapProcessingMode.COLOR_BMP) {
            Logger.d("Pocket彩色模式");
            printBitmap = bitmap.copy(bitmap.getConfig(), true);
        } else {
            Logger.d("灰阶模式");
            printBitmap = bitmap.copy(bitmap.getConfig(), true);
        }

        // The input is recycled after processing, so callers must not use it afterwards; the copy
        // branches are unaffected because they hold a separate bitmap.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return printBitmap;
    }
}
