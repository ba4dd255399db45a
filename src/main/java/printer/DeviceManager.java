/*
 * Keeps the currently chosen printer model as a Devices value, built from the configuration entry
 * that DeviceConfigManager holds under the model's name. One instance is created through the
 * holder class. Its constructor opens the "sp_devices_info" preference store and at once fills the
 * cache from the saved model name, or from P21 when no name is saved. The chosen model lives in
 * three places that setDevices keeps together: the cachedDevices field, the application-wide cache
 * in BaseApplication, and the saved name in preferences. The fallback helpers choose a model from
 * DeviceConfigManager's printer list, where the first entry serves as the default.
 */
package printer;

import android.content.Context;

import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.data.print.PrinterData;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.base.BaseApplication;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import app.bluetooth.impl.BTPrinterManager;
import log.Logger;
import util.StringUtils2;

public class DeviceManager {
    public Context appContext;

    /**
     * In-memory copy of the current model, read first by getDevices and isSelectedDevice.
     */
    public Devices cachedDevices;
    public String prefsName = "sp_devices_info";
    public String devicesNameKey = "key_devices_name";
    public PreferenceStore prefs;

    public DeviceManager() {
        // Field initializers run before the constructor body, so prefsName and devicesNameKey
        // already hold their values here.
        prefs = PreferenceStore.getInstance(prefsName);
        loadDevicesSilently();
    }

    public static class SingletonHolder {
        public static final DeviceManager INSTANCE = new DeviceManager();
    }

    /**
     * The context is used only to record its application context, and only on the first call;
     * contexts passed by later callers are ignored.
     */
    public static DeviceManager getInstance(Context context) {
        if (SingletonHolder.INSTANCE.appContext == null) {
            SingletonHolder.INSTANCE.appContext = context.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取当前设备
     * 缓存为空时从Application中读取，仍为空则上报异常
     */
    public Devices getDevices() {

        // Falls back to the application-wide cache and keeps whatever it finds. If that is also
        // null, a caught exception is reported to Bugly and null is returned, so callers must
        // handle null.
        if (cachedDevices == null) {
            Logger.e("DeviceManager获取当前设备为null 从Application中读取机型");
            cachedDevices = BaseApplication.getInstance().getCacheDevices();

            if (cachedDevices == null) {
                CrashReport.postCatchedException(new Throwable("DeviceManager获取当前设备为null，且从Application中读取仍然为空"));
            }
        }
        return cachedDevices;
    }

    /**
     * 守护地读取存储的设备信息
     */
    public final void loadDevicesSilently() {
        // Does nothing once a model is cached, so a repeat call never overrides a model set by
        // setDevices or updateDevices.
        if (cachedDevices == null) {
            //从SP取设备信息
            String devicesName = prefs.getString(devicesNameKey, "");

            // A saved name wins; it is copied into the application cache but not written back to
            // preferences.
            if (!StringUtils2.isEmpty(devicesName)) {
                Logger.d("getInfoSilent key_devices_name:" + devicesName);
                cachedDevices = initDevicesWithName(devicesName);

                BaseApplication.getInstance().setCacheDevices(cachedDevices);
            } else {
                //SP为空，使用默认机型
                Logger.w("getInfoSilent key_devices_name null");

                // The P21 fallback is not saved as the preference, so isSelectedDevice keeps
                // returning false until setDevices runs.
                cachedDevices = initDevicesWithName(DevicesType.P21.getValue());
                BaseApplication.getInstance().setCacheDevices(cachedDevices);
            }
        }
    }

    public Devices getDefaultSupportDocument() {
        // The first configured printer is the fallback when no entry matches; an empty list makes
        // get(0) throw IndexOutOfBoundsException.
        PrinterData printerData = DeviceConfigManager.getInstance().getPrinterDataList().get(0);
        List<PrinterData> supportList = DeviceConfigManager.getInstance().getPrinterDataList();
        for (PrinterData data : supportList) {
            String allModule = data.getAllModule();
            // The split on commas does no trimming, so a match needs the exact token "4": "1,4,6"
            // qualifies, but "14" and "1, 4" do not. The first entry in list order that also has
            // command 0 is taken.
            String[] modules = allModule.split(",");
            int command = data.getCommand();
            List<String> supportProtocolList = Arrays.asList(modules);
            if (supportProtocolList.contains("4") && command == 0) {
                printerData = data;
                break;
            }
        }
        return initDevicesWithName(printerData.getDeviceName());
    }

    public Devices getDefaultDevices() {
        String defaultDeviceName = DevicesType.P21.getValue();
        List<PrinterData> printerDataList = DeviceConfigManager.getInstance().getPrinterDataList();
        // This fallback accepts a null or empty list, or a first entry without a name, and returns
        // P21 in those cases.
        if (printerDataList != null && !printerDataList.isEmpty()) {
            PrinterData printerData = printerDataList.get(0);
            if (printerData != null && printerData.getDeviceName() != null) {
                defaultDeviceName = printerData.getDeviceName();
            }
        }
        return initDevicesWithName(defaultDeviceName);
    }

    public Devices getCompatibleDevices() {
        // Reads the last Bluetooth printer from the default preference store, not from this
        // manager's "sp_devices_info" store.
        String deviceName = PreferenceStore.getInstance().getString("bluetooth_last_name", "");
        String deviceMac = PreferenceStore.getInstance().getString("bluetooth_last_mac", "");

        // The legacy yx_ keys are read only when both new values are empty; if either new value is
        // present, the new pair is used as stored.
        if (StringUtils2.isEmpty(deviceName) && StringUtils2.isEmpty(deviceMac)) {
            //兼容旧的存储字段
            deviceName = PreferenceStore.getInstance().getString("yx_bluetooth_last_name", "");
            deviceMac = PreferenceStore.getInstance().getString("yx_bluetooth_last_mac", "");
        }
        Logger.d("getCompatibleDevices deviceName:" + deviceName + "\tdeviceMac:" + deviceMac + "isConnected:" + BTPrinterManager.getInstance().isConnect());
        // The saved name is used only while a printer is connected and both name and MAC are
        // non-blank. For example, a connected printer with a stored name but a blank MAC falls
        // through to the first configured model.
        boolean availableBT =
                BTPrinterManager.getInstance().isConnect()
                        && !StringUtils.isBlank(deviceName)
                        && !StringUtils.isBlank(deviceMac);

        Devices devices;
        if (availableBT) {
            devices = initDevicesWithName(deviceName);
        } else {
            // Takes the first configured entry without the null and empty checks of
            // getDefaultDevices, so an empty list throws here.
            String defaultDeviceName = DeviceConfigManager.getInstance().getPrinterDataList().get(0).getDeviceName();
            Logger.e("默认机型:" + defaultDeviceName);
            devices = initDevicesWithName(defaultDeviceName);
        }
        return devices;
    }

    public Devices initDevicesWithName(@NotNull String deviceName) {

        // Turns a model name into a Devices value by looking up its configuration entry and
        // passing it to a new DevicesBuilder.
        PrinterData printerData = DeviceConfigManager.getInstance().getPrinterDataByName(deviceName);
        return new Devices.DevicesBuilder().build(printerData);
    }

    public boolean isSelectedDevice() {
        Devices devices = cachedDevices;
        if (devices == null) {
            return false;
        }
        // A non-null cache alone is not enough: the model must also be saved under
        // key_devices_name, which setDevices does.
        String lastDevice = prefs.getString(devicesNameKey, "");
        return !StringUtils.isBlank(lastDevice);
    }

    /**
     * 设置当前使用的Devices
     *
     * @param devices 设备对象
     */
    public void setDevices(@NotNull Devices devices) {
        // Updates the field, the application cache and the saved name before posting
        // DevicesSelectEvent on the default EventBus, so subscribers already see all three
        // changed.
        this.cachedDevices = devices;

        //双写存储
        BaseApplication.getInstance().setCacheDevices(cachedDevices);
        prefs.put(devicesNameKey, devices.getDevicesName());
        EventBus.getDefault().post(new DevicesSelectEvent());
    }

    public void updateDevices(@NotNull Devices devices) {
        // Changes only the in-memory and application caches. The saved name stays, no
        // DevicesSelectEvent is posted, and a new process reloads the previously saved model.
        this.cachedDevices = devices;

        BaseApplication.getInstance().setCacheDevices(cachedDevices);
    }

    /**
     * 把 PrinterData 列表转换为 Devices，跳过 showStatus 为 1 的机型
     * @return  List<Devices>
     */
    public List<Devices> convertPrintDataToDevices() {
        List<Devices> deviceNames = new ArrayList<>();
        List<PrinterData> printers = DeviceConfigManager.getInstance().getPrinterDataList();
        for (PrinterData printer : printers) {
            // Entries with showStatus 1 are skipped, and the rest keep the order of the
            // configuration list.
            if (printer.getShowStatus() == 1) continue;
            deviceNames.add(initDevicesWithName(printer.getDeviceName()));
        }
        return  deviceNames;
    }

}
