/*
 * Keeps the selected printer model as one process-wide instance, backed by a shared-preferences
 * entry that stores the model's name. Each read goes through getInfoSilent, which rebuilds the
 * Devices object from the saved name whenever that name differs from the cached object's name.
 * setDevices writes the name and then posts a DevicesSelectEvent on the default EventBus.
 * initDevicesWithName maps a name to a concrete Devices class. getCompatibleDevices uses the last
 * Bluetooth printer's name only while the SPP connection reports connected, and falls back to P21
 * otherwise.
 */
package com.galnotra.android.zhprint.manager;

import android.content.Context;

import log.Logger;
import com.galnotra.android.base_lib.print.bluetooth.SPPBluetoothManager;
import com.galnotra.android.base_lib.util.SPUtils;
import com.galnotra.android.base_lib.util.StringUtils;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.bean.devices.DevicesP20;
import com.galnotra.android.edit.ui.bean.devices.DevicesP21;
import com.galnotra.android.edit.ui.bean.devices.DevicesP31;
import com.galnotra.android.edit.ui.bean.devices.DevicesP31S;
import com.galnotra.android.edit.ui.bean.devices.DevicesPL70e_BT;
import com.galnotra.android.edit.ui.bean.devices.DevicesPL80W;
import com.galnotra.android.edit.ui.bean.devices.DevicesPM220;
import com.galnotra.android.edit.ui.bean.devices.DevicesPM220S;
import com.galnotra.android.edit.ui.bean.devices.DevicesPM230;
import com.galnotra.android.edit.ui.bean.devices.DevicesPM360;
import com.galnotra.android.edit.ui.bean.devices.DevicesR11;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.event.DevicesSelectEvent;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class DevicesManager
{

    /**
     * The JVM initialises the holder class once, on first access, so the single instance is
     * created lazily the first time getInstance runs.
     */
    public static class DevicesManagerHolder
    {
        private static final DevicesManager instance = new DevicesManager();
    }

    private Context context;

    private String SP_DEVICES_INFO = "sp_devices_info";

    private String KEY_DEVICES_NAME = "key_devices_name";

    /**
     * Field initialisers run before the constructor body, so spUtils and both keys are ready when
     * the constructor calls getInfoSilent, before any context is set.
     */
    private SPUtils spUtils = SPUtils.getInstance(SP_DEVICES_INFO);

    public static DevicesManager getInstance(Context context)
    {
        // Only the first caller's context is kept, stored as the application context so the
        // singleton does not hold on to an activity. Later contexts are ignored.
        if(DevicesManagerHolder.instance.context == null){
            DevicesManagerHolder.instance.context = context.getApplicationContext();
        }
        return DevicesManagerHolder.instance;
    }

    private Devices mDevices;

    public DevicesManager()
    {
        getInfoSilent();
    }

    /**
     * Reads the saved choice again whenever asked: the printer list saves it under the same name
     * through printer.DeviceManager, so a choice made there is this manager's too.
     */
    private void getInfoSilent()
    {
        String devicesName = spUtils.getString(KEY_DEVICES_NAME, "");
        // An empty saved name leaves mDevices unchanged, so it stays null until something is
        // saved. The object is rebuilt only when the name changes, so repeated reads reuse the
        // same instance.
        if (!StringUtils.isEmpty(devicesName) && (mDevices == null || !devicesName.equals(mDevices.getDevicesName())))
        {
            mDevices = initDevicesWithName( devicesName);
        }
    }

    /**
     * PL70e_BT and PL80W match by prefix, so any name that begins with their values maps to them.
     * Every other model needs an exact match. Any unmatched name falls back to P21. The null
     * checks matter only for the prefix branches, because equals on the constant already returns
     * false for null.
     */
    public Devices initDevicesWithName(@NotNull String devicesName){
        if (DevicesType.P21.getValue().equals(devicesName)) {
            return new DevicesP21();
        } else if (DevicesType.PM220.getValue().equals(devicesName)) {
            return new DevicesPM220();
        } else if (DevicesType.PM220S.getValue().equals(devicesName)) {
            return new DevicesPM220S();
        }else if (DevicesType.PM230.getValue().equals(devicesName)) {
            return new DevicesPM230();
        }else if (DevicesType.P31.getValue().equals(devicesName)) {
            return new DevicesP31();
        }else if (DevicesType.P31S.getValue().equals(devicesName)) {
            return new DevicesP31S();
        }else if (devicesName != null && devicesName.startsWith(DevicesType.PL70e_BT.getValue())) {
            return new DevicesPL70e_BT();
        }else if (DevicesType.P20.getValue().equals(devicesName)) {
            return new DevicesP20();
        }else if (devicesName != null && devicesName.startsWith(DevicesType.PL80W.getValue())) {
            return new DevicesPL80W();
        }else if (DevicesType.R11.getValue().equals(devicesName)) {
            return new DevicesR11();
        }else if (DevicesType.PM360.getValue().equals(devicesName)) {
            return new DevicesPM360();
        }else //other devices
        {
            return new DevicesP21();
        }
    }

    public boolean isSelectedDevice()
    {
        getInfoSilent();
        // Becomes true once a name has been saved, by setDevices or elsewhere, even if that name
        // maps to the P21 fallback.
        return mDevices != null;
    }

    public void setDevices(@NotNull Devices devices)
    {
        mDevices = devices;
        // Saving the name of the object just cached means the next getInfoSilent finds equal names
        // and keeps this instance.
        spUtils.put(KEY_DEVICES_NAME, devices.getDevicesName());
        // The event is posted after the save, so subscribers that call getDevices see the new
        // choice.
        EventBus.getDefault().post(new DevicesSelectEvent());
    }

    public Devices getDevices()
    {
        getInfoSilent();
        return mDevices;
    }

    /**
     * 获取当前兼容的设备
     * 需要获取当前连接打印机的名字并且判断是否打印机在连接状态
     * @return Devices
     */
    public Devices getCompatibleDevices(){
        String deviceName = SPUtils.getInstance().getString("bluetooth_last_name", "");
        String deviceMac = SPUtils.getInstance().getString("bluetooth_last_mac", "");
        Logger.d("getCompatibleDevices deviceName:"+deviceName+"\tdeviceMac:"+deviceMac+"isConnected:"+ SPPBluetoothManager.getInstance().isConnect());
        // All three must hold: a live SPP connection and a stored name and MAC that are not blank.
        // Whitespace-only values count as blank under commons-lang isBlank.
        if(SPPBluetoothManager.getInstance().isConnect() && !org.apache.commons.lang3.StringUtils.isBlank(deviceName) &&
                !org.apache.commons.lang3.StringUtils.isBlank(deviceMac)
        ){ //已连接打印机
            return initDevicesWithName(deviceName);
        }else{ //未连接
            //兼容p21
            return new DevicesP21();
        }
    }

}
