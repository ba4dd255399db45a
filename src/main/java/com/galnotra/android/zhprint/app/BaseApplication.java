/*
 * Base Application that first registers default refresh header and footer factories for
 * SmartRefreshLayout in a static block. In onCreate it stores itself in a static field, runs
 * initLibraries, then runs the subclass hook initAfterCreate. initLibraries calls the subclass
 * hooks initLogger, initSettings and initConfig in that order, then sets up AppManager, MMKV,
 * AppUtils and DokitOkGo with this instance. onTerminate releases AppManager before calling the
 * subclass releaseResources.
 */
package com.galnotra.android.zhprint.app;

import android.app.Application;
import android.content.Context;

import com.talranex.resources.R;
import com.galnotra.android.base_lib.okgo.DokitOkGo;
import com.galnotra.android.base_lib.util.AppUtils;
import com.galnotra.android.base_lib.util.ColorUtils;
import com.galnotra.android.edit.ui.utils.AppManager;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * Application基类，包括全局配置项的初始化、释放，三方库的初始化等
 */
public abstract class BaseApplication extends Application {

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Gives every default refresh header the light gray and app color resources as its
            // primary colors.
            layout.setPrimaryColorsId(R.color.color_F8F8F8, R.color.app_color);//全局设置主题颜色
            return new MaterialHeader(context);
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            BallPulseFooter footer = new BallPulseFooter(context);
            int color = ColorUtils.getColor(R.color.app_color);
            footer.setNormalColor(color);
            footer.setAnimatingColor(color);
            // The footer uses the same app color when idle and while animating, and stays fixed
            // behind the content.
            return footer.setSpinnerStyle(SpinnerStyle.FixedBehind);//固定背后Behind Footer
        });
    }

    public static final String TAG = "BaseApplication";
    /**
     * Holds the running Application once onCreate has run; it is null before that.
     */
    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before initLibraries so that initAppManager(application) receives this
        // instance.
        application = this;

        initLibraries();
        // Runs after every library in initLibraries has been set up, so subclass code here can use
        // MMKV, AppUtils and the network client.
        initAfterCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        com.galnotra.android.edit.ui.utils.AppManager.getInstance().release();
        releaseResources();
    }

    /**
     * =================
     * 摘要：三方库/配置项/基本操作的初始化
     * -----------------
     */
    public final void initLibraries() {
        //配置日志
        initLogger();

        //进行初始化相关设置
        initSettings();

        //各项配置
        initConfig();

        //初始化AppManager
        initAppManager(application);

        // MMKV.initialize must run before any MMKV instance is opened; it returns the storage root
        // directory.
        String rootDir = MMKV.initialize(this);
        String MMKV_VERSION = MMKV.version();
        new StringBuilder().append("MMKV:").append(rootDir).append("\t\tversion:").append(MMKV_VERSION).append("\t\trootDir:").append(MMKV.getRootDir());

        AppUtils.init(this);

        DokitOkGo.getInstance().init(this);
    }

    /**
     * =================
     * 摘要：初始化 AppManager
     * -----------------
     */
    public final void initAppManager(final Context context) {
        AppManager.getInstance().init(context);
    }

    /**
     * =================
     * 摘要：初始化设置
     * -----------------
     */
    public abstract void initSettings();

    /**
     * =================
     * 摘要：各类配置
     * -----------------
     */
    public abstract void initConfig();

    /**
     * =================
     * 摘要：创建后的相关操作
     * -----------------
     */
    public abstract void initAfterCreate();

    /**
     * =================
     * 摘要：资源释放
     * -----------------
     */
    public abstract void releaseResources();

    /**
     * =================
     * 摘要：日志配置
     * -----------------
     */
    public abstract void initLogger();
}
