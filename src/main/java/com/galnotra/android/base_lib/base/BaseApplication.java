package com.galnotra.android.base_lib.base;

import android.app.Application;

import com.talranex.data.devices.Devices;

/**
 * Base of the app's Application: keeps the static application and instance, and runs the init
 * hooks in order at onCreate (before anything, log and storage, app files, network, the edit
 * managers, then onLateInit last) and onAppExit at onTerminate.
 */
public abstract class BaseApplication extends Application {

    public static Application application;
    private static BaseApplication instance;

    static {
        // The refresh layouts' default header and footer are set in the static block of
        // zhprint.app.BaseApplication, which this start chain doesn't extend: its class is initialised here, or
        // no refresh layout gets a header and a posted autoRefresh never refreshes.
        try {
            Class.forName("com.galnotra.android.zhprint.app.BaseApplication");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        instance = this;
        onBeforeInit();
        // MMKV and the shared preferences come up first: the later hooks read them.
        initLogAndStorage();
        initAppFile();
        initNetwork();
        initEditManager();
        onLateInit();
    }

    @Override
    public void onTerminate() {
        onAppExit();
        super.onTerminate();
    }

    public abstract void onBeforeInit();

    public abstract void initLogAndStorage();

    public abstract void initAppFile();

    public abstract void initNetwork();

    public abstract void initEditManager();

    public abstract void onLateInit();

    public abstract void onAppExit();

    /** The printer model in use, kept in memory by the app. */
    public abstract Devices getCacheDevices();

    public abstract void setCacheDevices(Devices devices);
}
