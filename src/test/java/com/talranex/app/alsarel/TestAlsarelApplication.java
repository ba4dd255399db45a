package com.talranex.app.alsarel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import androidx.work.impl.WorkManagerImpl;

import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.okgo.DokitOkGo;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothWriteQueue;
import com.galnotra.android.base_lib.util.SPUtils;
import com.galnotra.android.zhprint.manager.DevicesManager;
import com.galnotra.android.zhprint.manager.HomeMenuDataManager;
import com.galnotra.android.zhprint.manager.UserManager;
import com.talranex.uitils.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import printer.DeviceManager;
import printer.PrinterManager;
import printer.ThreadPoolManager;

/**
 * The manifest's application as the tests (and StartApp) run it (robolectric.properties). It gives the
 * request-signing settings that a build of the app carries (settings.AppBuildConfig: app.sign.*) a key pair
 * made for this run, as this machine stands in for the app's server, and its API host a free port of this machine,
 * where it starts the server's stand-in (stubs/appserver) before the app, which is its doc and file hosts too (the
 * app's pages and the older templates' pictures); and, as Robolectric runs every test's
 * application in one process, it clears EventBus's default instance that the previous test's start installed, the
 * printer that it chose, the user signed in, the home's helper, what its printer connection left unsent in the write queue, the app's
 * databases that it opened, the file provider's folders and its printer session. When the test's app ends, the screens still up, the printer's
 * polling and the requests in flight end with it, as leaving the app ends them.
 * The device is on a connected Wi-Fi network (PhoneNetwork), its folders lie where a phone's do (PhoneStorage); the
 * app's process has its application info's name, and no WorkManager of an earlier test.
 */
public class TestAlsarelApplication extends AlsarelApplication {

    /** The screens of this app that are up: created, not yet destroyed. */
    private final List<Activity> screens = new ArrayList<>();

    static {
        try {
            if (System.getProperty("app.sign.secret") == null) { // once a run: each Robolectric sandbox runs this block
                KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
                Base64.Encoder base64 = Base64.getEncoder();
                System.setProperty("app.sign.id", "testapp0123456789abcdef012345678");
                System.setProperty("app.sign.secret", base64.encodeToString(pair.getPrivate().getEncoded()));
                System.setProperty("app.sign.public", base64.encodeToString(pair.getPublic().getEncoded()));
            }
            if (System.getProperty("app.api.host") == null) {
                try (ServerSocket free = new ServerSocket(0)) {
                    System.setProperty("app.api.host", "http://127.0.0.1:" + free.getLocalPort());
                }
            }
            for (String host : new String[]{"app.doc.host", "app.file.host"}) {
                if (System.getProperty(host) == null) {
                    System.setProperty(host, System.getProperty("app.api.host"));
                }
            }
            appserver.AppServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        PhoneStorage.place(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        com.alsarel.printer.ServerLog.begin(); // what the server's log holds from here on is this test's
        try {
            clear(EventBus.class, null, "defaultInstance");
            clear(WorkManagerImpl.class, null, "sDelegatedInstance"); // and WorkManager, which a new process starts anew
            clear(WorkManagerImpl.class, null, "sDefaultInstance");
            // the app's Room databases, each kept open in its class's db on the files of the test that opened it
            for (String db : ("db.SupportDeviceDB db.TemplateUploadRecordsDB db.FontDB temp.database.DiyTempDB"
                    + " temp.database.LabelPaperDB temp.database.DocumentPrintHistoryDB temp.database.TempDB"
                    + " temp.database.PrintHistoryTempDB temp.database.DeviceOffsetDB temp.database.MyLocalDocumentDB"
                    + " temp.database.HomeMenuInfoDB").split(" ")) {
                clear(Class.forName("com.galnotra.android.edit.ui." + db), null, "db");
            }
            clear(HomeMenuDataManager.class, null, "instance"); // which kept the first test's menu database
            // and the editor's label measures and the new elements' sizes, which kept the first test's screen (its
            // millimetre in pixels, its width)
            clear(com.galnotra.android.edit.ui.utils.EditLayoutCalculator.class, null, "instance");
            clear(com.galnotra.android.zhprint.manager.ViewContentManager.class, null, "instance");
            // and the BLE client and scanner, bound to the first test's app and its Bluetooth adapter
            clear(bleclient.BleClient.class, null, "instance");
            app.ble.scan.BleScanner.sInstance = null;
            // and the settings stores that it kept open: a new process opens them afresh, through this application
            app.locale.LoggerUtils.init(this);
            Field stores = PreferenceStore.class.getDeclaredField("INSTANCES");
            stores.setAccessible(true);
            ((java.util.Map<?, ?>) stores.get(null)).clear();
            stores = SPUtils.class.getDeclaredField("STORES");
            stores.setAccessible(true);
            ((java.util.Map<?, ?>) stores.get(null)).clear();
            // and the file provider's folders, which it kept as the first test's app had them (each test's app has its own)
            stores = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            stores.setAccessible(true);
            ((java.util.Map<?, ?>) stores.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The printer's session, kept by the first test's process: its application, and the last printer's settings.
        PrinterManager session = PrinterManager.InstanceHolder.INSTANCE;
        session.context = null;
        session.connection = null;
        ReflectionHelpers.setField(session, "printerInfo", new PrinterInfo());
        PhoneNetwork.connectWifi(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity screen, Bundle state) { screens.add(screen); }
            public void onActivityDestroyed(Activity screen) { screens.remove(screen); }
            public void onActivityStarted(Activity screen) { }
            public void onActivityResumed(Activity screen) { }
            public void onActivityPaused(Activity screen) { }
            public void onActivityStopped(Activity screen) { }
            public void onActivitySaveInstanceState(Activity screen, Bundle state) { }
        });
        // A phone's process is named as its application info says (the package), which Robolectric leaves unset, so
        // WorkManager took the app for a secondary process and scheduled nothing.
        getApplicationInfo().processName = getPackageName();
        super.onCreate();
        // The printer that an earlier test's process chose, and its settings file: each test's application is a new process.
        try {
            clear(DevicesManager.class, DevicesManager.getInstance(this), "mDevices");
            Field store = DevicesManager.class.getDeclaredField("spUtils");
            store.setAccessible(true);
            store.set(DevicesManager.getInstance(this), SPUtils.getInstance("sp_devices_info"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // What the previous test's printer connection left in the process-wide write queue (the packets not yet sent,
        // which a drain still running would send on this test's connection).
        BluetoothWriteQueue queue = BluetoothWriteQueue.instance;
        if (queue != null) {
            queue.queue.clear();
            BluetoothWriteQueue.instance = null;
        }
        UserManager.SingletonHolder.INSTANCE.currentUser = null; // the user that an earlier test signed in
        // and the home's helper, which kept that test's home and the sync question it showed there (still "showing")
        com.talranex.app.alsarel.masklayer.GuideHomeHelper.sInstance = null;
        DeviceManager devices = DeviceManager.SingletonHolder.INSTANCE;
        devices.cachedDevices = null;
        devices.prefs = PreferenceStore.getInstance(devices.prefsName);
        devices.loadDevicesSilently();
    }

    /**
     * Leaving the app (Robolectric ends each test's application with onTerminate) ends what its process ran: the
     * screens still up, whichever way the test opened them, the printer's polling (its battery every 30 s), and the
     * requests that the app's HTTP client has in flight, whose answers would else land in the next test's app.
     */
    @Override
    public void onTerminate() {
        closeScreens();
        super.onTerminate();
        ThreadPoolManager.getInstance().clearLooperThreadPool();
        okhttp3.Dispatcher calls = DokitOkGo.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        // each one's failure is posted to the main looper as it ends, and the test's end clears that looper
        for (long end = System.nanoTime() + 5_000_000_000L; calls.runningCallsCount() > 0 && System.nanoTime() < end; ) {
            Thread.onSpinWait();
        }
    }

    /** Destroys the screens that are up, the last opened first, as the system does when the user leaves the app. */
    public void closeScreens() {
        List<Activity> open = new ArrayList<>(screens);
        for (int i = open.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = ReflectionHelpers.getField(Shadow.extract(open.get(i)), "controller");
            screen.close();
        }
    }

    /**
     * The screen on top comes back, as when the user closes the screens above it or leaves the app (the phone's home
     * key), does what is given elsewhere and comes back: the screens that finished end (the system ends them), the
     * others stop, and the one on top starts again; returned.
     */
    public Activity backToTop(Runnable away) {
        for (Activity screen : new ArrayList<>(screens)) {
            ActivityController<?> controller = ReflectionHelpers.getField(Shadow.extract(screen), "controller");
            controller.pause().stop();
            if (screen.isFinishing()) controller.destroy();
        }
        away.run();
        Activity top = screens.get(screens.size() - 1);
        ((ActivityController<?>) ReflectionHelpers.getField(Shadow.extract(top), "controller")).restart().resume();
        return top;
    }

    private static void clear(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }
}
