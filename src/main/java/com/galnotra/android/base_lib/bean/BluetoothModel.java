/*
 * Holds what the app knows about one Bluetooth device for display in a multi-type list: its name,
 * MAC, the platform device object, a printer device, its advertising record, connection state,
 * signal strength, battery and list icon. compareTo orders a list of models so connected devices
 * come first and the rest run from strongest to weakest signal. getItemType supplies the row type
 * that MultiItemEntity requires. isDevicesFormYinXiang checks the device name against the printer
 * configuration held by DeviceConfigManager. Instances start with only a name and MAC, and every
 * other field is filled through setters.
 */
package com.galnotra.android.base_lib.bean;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talranex.data.print.PrinterData;
import com.galnotra.android.base_lib.R;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;

import java.util.Arrays;

import blemodel.AdvertiseRecord;

import app.print.PrinterDevice;

import util.StringUtils2;

public class BluetoothModel implements Comparable<BluetoothModel>, MultiItemEntity {

    /**
     * Transport kind codes, stored in bluetoothTransportType through its setter; nothing in this
     * class branches on them.
     */
    public static final int DEVICE_TYPE_UNKNOWN = 0;
    public static final int DEVICE_TYPE_CLASSIC = 1;
    public static final int DEVICE_TYPE_LE = 2;
    public static final int DEVICE_TYPE_DUAL = 3;
    /**
     * Connection state codes kept in bluetoothState; of the four, only CONNECTED is tested in this
     * class, by compareTo.
     */
    public static final int DISCONNECT = 2503;//断开
    public static final int CONNECTING = 2504;//尝试连接
    public static final int CONNECTED = 2505;//连接成功
    public static final int DISCONNECTING = 2506;//断开中
    /**
     * Protocol codes kept in bluetoothType, whose default is BLUETOOTH_TYPE_UNKNOWN.
     */
    public static final int BLUETOOTH_TYPE_UNKNOWN = 0;
    /**
     * BLE（低功耗蓝牙）
     */
    public static final int BLUETOOTH_TYPE_BLE = 1;
    /**
     * SPP（蓝牙串口服务）
     */
    public static final int BLUETOOTH_TYPE_SPP = 2;


    private String bluetoothName;//蓝牙名称
    private String bluetoothMac;//mac
    private BluetoothDevice bluetoothDevice;//系统的蓝牙设备类
    /**
     * Printer-side device object kept alongside the platform device; this class only stores and
     * returns it.
     */
    private PrinterDevice mYXBluetoothDevice;
    /**
     * Advertising record from a scan; it may stay null, which toString prints as null.
     */
    private AdvertiseRecord scanRecord;

    /**
     * Starts at 0, which matches none of the state codes, so a fresh model sorts as not connected.
     */
    private int bluetoothState;//蓝牙状态
    /**
     * Signal strength used by compareTo, where a larger value sorts earlier; it stays 0 until
     * setRssi is called.
     */
    private int Rssi = 0;//信号强度
    private int bluetoothType = BLUETOOTH_TYPE_UNKNOWN;
    private int bluetoothTransportType = DEVICE_TYPE_UNKNOWN;

    /**
     * 设备的图标
     */
    private int deviceTypeResId = R.drawable.ic_settings_bluetooth;

    /**
     * Battery level and charging flag are plain storage; only their getters, setters and toString
     * touch them.
     */
    private int battery = 0;
    private boolean isCharge = false;
    private boolean isJieLiJingZhen9PFDevice = false;

    //多条目类型支持
    private int mItemType;
    /**
     * Row types returned through getItemType; mItemType starts at 0, which matches neither, until
     * setItemType is called.
     */
    public static final int ITEM_TYPE_ITEM = 1;
    public static final int ITEM_TYPE_DETAIL = 2;

    //region 工具方法
    /**
     * 判断是不是一个合理的蓝牙设备模型
     */
    public boolean isValidModel() {
        // A model is valid only when both name and MAC are non-empty as judged by
        // StringUtils2.isEmpty, so a null or empty value for either makes it invalid.
        return !StringUtils2.isEmpty(bluetoothName) && !StringUtils2.isEmpty(bluetoothMac);
    }
    //endregion 工具方法

    //region 重写方法
    @SuppressLint("MissingPermission")
    @Override
    public String toString() {
        // Stays "null" when there is no platform device or it reports no Bluetooth class.
        // Otherwise it holds the device class, major class and service UUIDs separated by double
        // tabs, and Arrays.toString prints a null UUID array as "null". The lint suppression
        // covers these platform calls, which Android guards with a Bluetooth permission.
        String sppBluetoothExtra = "null";
        if (bluetoothDevice != null) {
            if (bluetoothDevice.getBluetoothClass() != null) {
                sppBluetoothExtra = bluetoothDevice.getBluetoothClass().getDeviceClass() + "\t\t" +
                        bluetoothDevice.getBluetoothClass().getMajorDeviceClass() + "\t\t" +
                        Arrays.toString(bluetoothDevice.getUuids());
            }
        }


        return "BluetoothModel{" +
                "bluetoothName='" + bluetoothName + '\'' +
                ", bluetoothMac='" + bluetoothMac + '\'' +
                ", bluetoothState=" + bluetoothState +
                ", Rssi=" + Rssi +
                ", bluetoothType=" + bluetoothType +
                ", deviceTypeResId=" + deviceTypeResId +
                ", battery=" + battery +
                ", isCharge=" + isCharge +
                ", isJieLiJingZhen9PFDevice=" + isJieLiJingZhen9PFDevice +
                ", item_type=" + mItemType +
                ", sppBluetoothExtra= bluetoothDevice:" + sppBluetoothExtra +
                " scanRecord:" + (scanRecord == null ? null : scanRecord.toString()) +
                '}';
    }
    //endregion 重写方法

    //region 蓝牙的自定义排序
    /**
     * 排序优先级：已连接的设备在前，其余按信号强度从强到弱
     */
    @Override
    public int compareTo(BluetoothModel another) {
        // A connected device sorts ahead of an unconnected one; two connected models fall
        // through to the signal-strength comparison.
        if (getBluetoothState() == BluetoothModel.CONNECTED && another.getBluetoothState() != BluetoothModel.CONNECTED) {
            return -1;
        } else if (another.getBluetoothState() == BluetoothModel.CONNECTED && getBluetoothState() != BluetoothModel.CONNECTED) {
            return 1;
        } else {
            // Reached when both models or neither is connected; the stronger signal sorts first.
            // Example: this at -70 and another at -40 gives 1, so this goes after; equal values
            // give 0.
            if (this.getRssi() < another.getRssi()) {
                return 1;
            } else if (this.getRssi() == another.getRssi()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
    //endregion 蓝牙的自定义排序



    //region Java Bean
    public BluetoothModel(String bluetoothName, String bluetoothMac) {
        // Only name and MAC are set here; state, signal, types and item type keep their defaults
        // until the setters run.
        this.bluetoothName = bluetoothName;
        this.bluetoothMac = bluetoothMac;
    }

    public int getBattery() {
        return battery;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public int getBluetoothState() {
        return bluetoothState;
    }

    public int getBluetoothTransportType() {
        return bluetoothTransportType;
    }

    public int getBluetoothType() {
        return bluetoothType;
    }

    public String getBluetoothTypeStr() {
        // Maps bluetoothType 1, 2 and 3 to labels; 0 and any other value keep this default label.
        String bluetoothTypeStr = "未知类型";

        switch (getBluetoothType()) {
            case 2:
                bluetoothTypeStr = "LE-only";
                break;
            case 3:
                bluetoothTypeStr = "BR/EDR/LE";
                break;
            case 1:
                bluetoothTypeStr = "BR/EDR";
                break;
            case 0:
                break;
        }

        return bluetoothTypeStr;
    }

    public int getDeviceTypeResId() {
        return deviceTypeResId;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public int getRssi() {
        return Rssi;
    }

    public AdvertiseRecord getScanRecord() {
        return scanRecord;
    }

    public PrinterDevice getYXBluetoothDevice() {
        return mYXBluetoothDevice;
    }

    public boolean isCharge() {
        return isCharge;
    }

    /**
     * True only when the name is non-empty, DeviceConfigManager finds printer data for this name,
     * and that data's command is 4, 8 or 9. Every other case gives false, including a null name.
     */
    public boolean isDevicesFormYinXiang() {
        String bleName = this.getBluetoothName();
        if (bleName != null && bleName.length() > 0) {
            PrinterData realConnectDevice = DeviceConfigManager.getInstance().getPrinterDataByName(bleName);
            if (realConnectDevice != null) {
                int command = realConnectDevice.getCommand();
                if (command == 4 || command == 8 || command == 9) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isJieLiJingZhen9PFDevice() {
        return isJieLiJingZhen9PFDevice;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setBluetoothState(int bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

    public void setBluetoothTransportType(int bluetoothTransportType) {
        this.bluetoothTransportType = bluetoothTransportType;
    }

    public void setBluetoothType(int bluetoothType) {
        this.bluetoothType = bluetoothType;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public void setDeviceTypeResId(int deviceTypeResId) {
        this.deviceTypeResId = deviceTypeResId;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public void setJieLiJingZhen9PFDevice(boolean jieLiJingZhen9PFDevice) {
        isJieLiJingZhen9PFDevice = jieLiJingZhen9PFDevice;
    }

    public void setRssi(int rssi) {
        Rssi = rssi;
    }

    public void setScanRecord(AdvertiseRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    public void setYXBluetoothDevice(PrinterDevice YXBluetoothDevice) {
        mYXBluetoothDevice = YXBluetoothDevice;
    }
    //endregion Java Bean
}
