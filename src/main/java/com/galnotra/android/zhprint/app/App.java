/*
 * Sets up app-wide services, but only in the main process, whose name is the application id or
 * that id plus ".debug". It wires Bluetooth printers, state layouts, the default EventBus,
 * statistics, OpenCV, foreground tracking and remote config loads. The SDKs that run only after
 * privacy consent (Bugly, ModuleInitializer, the Umeng pre-init) are gated on the "agree_privacy"
 * preference. It keeps the selected printer model in cacheDevices, restored lazily from the
 * "device" key of PreferenceStore and written back on every set. onLateInit sets up toasts and
 * language handling, and passes app or system locale changes to LocaleListenerManager, where each
 * BaseFragment registers.
 */
package com.galnotra.android.zhprint.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talranex.app.common.R;
import com.talranex.data.Menu;
import com.talranex.data.devices.Devices;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.SharedPrefs;
import com.talranex.uitils.TimeUtil;
import com.galnotra.android.base_lib.base.BaseApplication;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothPrinter;
import com.galnotra.android.base_lib.statelayout.StateConfig;
import com.galnotra.android.edit.ui.AppPrintEdit;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.DeviceListLoader;
import com.galnotra.android.edit.ui.utils.GlobalCacheManager;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.utils.MarketManager;
import com.galnotra.android.edit.ui.utils.OpenCVImageUtils;
import com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper;
import com.galnotra.android.zhprint.manager.HomeMenuDataManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Logger;

import app.battery.notify.MainThreadPoster;
import app.ble.BleHelper;
import app.build3.AppBuildProvider;
import clipboard.ClipboardHelper;
import deviceinfo.AppInfo;
import app.locale.AppLanguage;
import app.locale.LocaleChangeListener;
import app.locale.LocaleListenerManager;
import app.locale.SupportedLanguages;

import printer.DeviceManager;

import app.analytics.StatisticsManager;

import toast.ToastUtils;

public class App extends AppPrintEdit {

    /**
     * Set in onCreate only after the process check passes, and again in onLateInit; until one of
     * those runs, getInstance returns null.
     */
    public static App sInstance;
    /**
     * In-memory copy of the current printer model; null means it has not been loaded yet in this
     * process, and getCacheDevices then reloads it.
     */
    public Devices cacheDevices;


    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped by AppLanguage before super, so the Application's resources
        // resolve in the chosen language from the start.
        super.attachBaseContext(AppLanguage.attach(base));
    }

    @Override
    public Devices getCacheDevices() {
        if (cacheDevices == null) {
            // Lazy load order is the stored "device" entry first, then the DeviceManager default;
            // either way the result is cached, so later calls skip both lookups.
            if (PreferenceStore.getInstance().contains("device")) {
                cacheDevices = PreferenceStore.getInstance().decodeParcelable("device",Devices.class);
            }else{
                cacheDevices = DeviceManager.getInstance(this).getDefaultDevices();
            }
            log.Logger.d("Application中缓存的机型被GC 读取MMKV中机型名字:%s  当前机型图片:%s",cacheDevices.getDevicesName(),cacheDevices.getDevicesImg());
        }else{
            log.Logger.d("返回Application中缓存的机型");
        }
        return cacheDevices;
    }




    @Override
    public void onCreate() {
        super.onCreate();
        // Android creates the Application in every process of the app; a null name, or any name
        // other than the two accepted ones, returns before any setup, including sInstance.
        String processName = AppInfo.getProcessName(this, android.os.Process.myPid());
        log.Logger.d("processName:"+processName);
        if (processName == null ||
                (!processName.equals(AppBuildProvider.get().getApplicationId()) &&
                        !processName.equals(AppBuildProvider.get().getApplicationId() + ".debug"))) {
            //判断不等于默认进程名称
            return ;
        }
        // Assigned first, because getInstance is used below at the Bugly call and may be used by
        // the managers started here.
        sInstance = this;
        ContextUtils.init(this);
        initBluetooth();
        initStateLayout();
        initEventBus();
        initAop();

        //初始化OpenCV
        OpenCVImageUtils.initOpenCV();
        //初始化应用前后台状态监听
        initAppStateTracker();
        //加载市场渠道配置数据
        MarketManager.getInstance().loadMarketUrl();
        //加载打印包云端全局提示配置
        TroubleRemovalManager.getInstance().loadPrintPromptData();
        //加载包在云端提示系数json数据
        TroubleRemovalManager.getInstance().requestLimitCoefficientSetting();

        //主动请求机型类表数据,加载缓存
        DeviceListLoader.getInstance().loadDevicesForNet(null, false);
        //初始化首页菜单数据
        HomeMenuDataManager.getInstance(this).initializeData(this);

        // Only when the user has accepted the privacy prompt does the app start Bugly,
        // ModuleInitializer and Umeng; without consent none of them run in this launch.
        if (SharedPrefs.getBoolean("agree_privacy", false)) {
            getInstance().initBugly();
            ModuleInitializer.init(ContextUtils.getContext());

            //友盟预初始化
            UMConfigure.preInit(this, AppBuildProvider.get().getUmengAppKey(), "Google Play");
            // TimeUtil's test hook runs only in debug builds, and only after consent.
            if (AppBuildProvider.get().debugEnable()) {
                TimeUtil.INSTANCE.test();
            }
        }

        // Runs on every launch and flags every Menu entry except TEMPLATE as new.
        markAllMenusAsNew(new HashSet<>(Arrays.asList(Menu.TEMPLATE)));

    }

    @Override
    public void onTerminate() {
        Log.e("app","onTerminate");
        super.onTerminate();
    }

    @Override
    public void setCacheDevices(Devices mDevices) {
        // mDevices must be non-null, since its name and image are read for the log. The stored
        // "device" entry is what getCacheDevices restores after the process is recreated.
        cacheDevices = mDevices;
        log.Logger.d("更新Application 与 MMKV 中缓存的机型当前机型名字:%s  当前机型图片:%s",mDevices.getDevicesName(),mDevices.getDevicesImg());
        PreferenceStore.getInstance().encode("device",mDevices);
    }



    /**
     * Each time the app comes to the foreground, the clipboard is read after a 500 ms delay on the
     * main thread. The text is queued in GlobalCacheManager only if consent was given, the text is
     * not blank and UrlUtils.isShareContentOk accepts it.
     */
    public void initAppStateTracker() {
        //初始化应用前后台状态监听
        AppStateTracker.track(this, new AppStateTracker.AppStateListener() {
            @Override
            public void appTurnIntoForeground() {
                log.Logger.d("处理app到前台的逻辑");
                MainThreadPoster.of().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The consent check happens inside the delayed task, so a launch without
                        // consent never reads the clipboard.
                        if (!SharedPrefs.getBoolean("agree_privacy", false)) return;
                        String mTempClip = ClipboardHelper.getInstance(ContextUtils.getContext())
                                .getCopyString();
                        ClipboardHelper.getInstance(ContextUtils.getContext())
                                .getCopyToken(ContextUtils.getContext());
                        if (StringUtils.isBlank(mTempClip)) return;
                        if (!UrlUtils.isShareContentOk(mTempClip)) return;

                        //写入缓存
                        GlobalCacheManager.getInstance().addClipTask(mTempClip);

                    }
                }, 500);
            }

            @Override
            public void appTurnIntoBackGround() {
                log.Logger.d("app处理到到后台的逻辑");

            }
        });

    }

    public void initBugly() {
        /* Bugly SDK初始化
         * 参数1：上下文对象
         * 参数2：注册时申请的AppId
         * 参数3：是否开启调试模式
         */
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // The device model is the manufacturer and model joined by two spaces.
        strategy.setDeviceModel(Build.MANUFACTURER + "  " + Build.MODEL);
        strategy.setDeviceID(AppInfo.getDeviceUUId());
        // Bugly's debug mode follows logEnable, not debugEnable, so the two build flags can
        // differ.
        CrashReport.initCrashReport(getApplicationContext(), AppBuildProvider.get().getBuglyId(), AppBuildProvider.get().logEnable(), strategy);

    }

    /**
     * A null filterMenus marks every menu. Each key is "edit_menu_new_tag_" plus the menu's value,
     * so a menu whose value is 3 gets "edit_menu_new_tag_3" set to true.
     */
    public void markAllMenusAsNew(Set<Menu> filterMenus) {

        for (Menu menu : Menu.values()) {
            if (filterMenus != null && filterMenus.contains(menu)) continue;
            PreferenceStore.getInstance().put("edit_menu_new_tag_" + menu.getValue(), true, true);
        }

    }

    public final void initEventBus() {
        // installDefaultEventBus throws if EventBus.getDefault() has already created the default
        // instance, so this must run before any register or post. The logger drops messages
        // without a throwable and logs the others with the throwable's message. Subscriber
        // exceptions are rethrown only in debug builds.
        EventBus.builder()
                .logger(new Logger() {
                    @Override
                    public void log(Level level, String msg) {
                    }

                    @Override
                    public void log(Level level, String msg, Throwable th) {
                        log.Logger.w(msg + "\n" + th.getLocalizedMessage());
                    }
                })
                .logNoSubscriberMessages(true)
                .sendNoSubscriberEvent(true)
                .logSubscriberExceptions(true)
                .throwSubscriberException(AppBuildProvider.get().debugEnable())
                .installDefaultEventBus();
    }


    public final void openBluetoothActivity(Context context) {
        Intent intent = new Intent(context, BluetoothActivity.class);
        // The target screen receives the caller's simple class name under "intent_from".
        intent.putExtra("intent_from", context.getClass().getSimpleName());
        context.startActivity(intent);
    }


    ///////////////////////////////////////////////////////////////////////////////
    // StateLayout 初始化
    ///////////////////////////////////////////////////////////////////////////////

    public final void initStateLayout() {
        StateConfig.setEmptyLayout(R.layout.layout_statelayout_normal_empty);
        StateConfig.setErrorLayout(R.layout.layout_statelayout_normal_error);
        StateConfig.setLoadingLayout(R.layout.layout_statelayout_normal_loading);

        // Registers these view ids with StateConfig for the retry handling of the empty, error and
        // scan-device states.
        StateConfig.setRetryIds(new int[]{R.id.state_empty_msg, R.id.state_empty_msg, R.id.state_error_msg, R.id.state_error_iv, R.id.state_error_retry_tv,R.id.tv_scan_bluetooth_device});

        // The empty and error handlers both write extra.toString() into the message view, and only
        // when that view is a TextView and extra is non-null; otherwise the layout's own text
        // stays.
        StateConfig.onEmpty((convertView, extra) -> {
            View msgTv = convertView.findViewById(R.id.state_empty_msg);
            if (msgTv instanceof TextView && extra != null) {
                ((TextView) msgTv).setText(extra.toString());
            }
            return null;
        });

        StateConfig.onError((convertView, extra) -> {
            View msgTv = convertView.findViewById(R.id.state_error_msg);
            if (msgTv instanceof TextView && extra != null) {
                ((TextView) msgTv).setText(extra.toString());
            }
            return null;
        });
    }

    public final void initAop() {
        log.Logger.d("initAOP");
        // Registers with BaseApplication.application rather than this.
        StatisticsManager.registerStatisticsLife(BaseApplication.application);
    }

    public final void initBluetooth() {
        // 初始化蓝牙
        BluetoothPrinter.getInstance().init(this);
        // BleHelper gets the names listed in the bluetooth_ble_list string array from base_lib
        // resources.
        BleHelper.initBle(this, getResources().getStringArray(com.galnotra.android.base_lib.R.array.bluetooth_ble_list));
        YXPrinterHelper.initYXPrinter(this);

    }

    @Override
    public void onLateInit() {

        ToastUtils.init(this);
       AppLanguage.init(this);

       // Both callbacks set the restart-on-language-change flag in GlobalCacheManager first, then
       // forward the old and new locales to LocaleListenerManager, which calls every registered
       // listener.
       AppLanguage.setOnLanguageListener(new LocaleChangeListener() {
           @Override
           public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
               log.Logger.d("MultiLanguages  监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale);
               GlobalCacheManager.getInstance().setChangeLanguageReStart(true);
               LocaleListenerManager.getInstance().notifyOnLanguageListener(oldLocale, newLocale);
           }

           @Override
           public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
               log.Logger.d("MultiLanguages 监听到系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale +
                       "，是否跟随系统：" + AppLanguage.isSystemLanguage());
               GlobalCacheManager.getInstance().setChangeLanguageReStart(true);
               LocaleListenerManager.getInstance().notifyOnSystemLocaleChange(oldLocale, newLocale);
          }
       });
       // sInstance is set here as well, so getInstance works once onLateInit has run, even if
       // onCreate returned early on the process check.
       sInstance = this;

       SupportedLanguages.setSpecialLanguage(this);
    }
}
