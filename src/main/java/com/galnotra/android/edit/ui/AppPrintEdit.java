/*
 * Abstract application base that fills in BaseApplication's startup and shutdown hooks. Startup
 * hooks set up fonts, the app file store, logging, MMKV storage, shared preferences and the
 * network client; the exit hook releases the font manager and closes the Bluetooth printer
 * manager.
 */
package com.galnotra.android.edit.ui;

import app.bluetooth.impl.BTPrinterManager;
import com.talranex.data.edit.AppFile;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.SharedPrefs;
import com.galnotra.android.base_lib.base.BaseApplication;
import com.galnotra.android.base_lib.okgo.DokitOkGo;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.printer.psdk.frame.logger.PLog;
import com.tencent.mmkv.MMKV;

import app.build3.AppBuildProvider;

import log.Logger;

import com.galnotra.android.edit.ui.utils.LogUtils;

public abstract class AppPrintEdit extends BaseApplication {

    public static final String TAG = "AppPrintEdit";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void initEditManager() {
        FontManager2.getInstance().init(this);
    }

    @Override
    public void initAppFile() {
        AppFile.getInstance().initFile(this);
    }

    @Override
    public void initLogAndStorage() {
        // Both loggers follow the same build flag, so release and debug builds switch them
        // together.
        Logger.setLogSwitch(AppBuildProvider.get().logEnable());
        String sdCardPath = PathUtils.getSafeCacheFolderPath(application);
        PLog.setLogSwitch(AppBuildProvider.get().logEnable());
        PLog.initXLog(this, AppBuildProvider.get().getAppVersionName(), AppBuildProvider.get().getAppVersion(), sdCardPath);

        // MMKV must be initialized before any MMKV instance is opened; the returned root directory
        // is only logged.
        String rootDir = MMKV.initialize(this);
        LogUtils.d( "AppPrintEdit MMKV:"+rootDir + " version:"+MMKV.version() +
                        " rootDir:"+MMKV.getRootDir());
        SharedPrefs.init(this);
    }

    @Override
    public void onBeforeInit() {

    }

    @Override
    public void onAppExit() {
        LogUtils.d("BaseApplication exit");
        FontManager2.getInstance().release();
        BTPrinterManager.getInstance().close(false);
    }

    @Override
    public void initNetwork() {
        DokitOkGo.getInstance().init(this);
    }

    @Override
    public void onLateInit() {

    }

}
