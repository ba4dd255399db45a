package com.alsarel.blelibrary.ble.model;

/**
 * 一台 BLE 设备：地址、名称、连接状态（DISCONNECT 2503、CONNECTING 2504、CONNECTED 2505）
 */
public class BleDevice {

    public static final int DISCONNECT = 2503;
    public static final int CONNECTING = 2504;
    public static final int CONNECTED = 2505;

    private final String bleAddress;
    private String bleName;
    private int connectionState = DISCONNECT;
    private int deviceType;
    private boolean autoConnect;

    public BleDevice(String address, String name) {
        this.bleAddress = address;
        this.bleName = name;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    /** BluetoothDevice.DEVICE_TYPE_* */
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isConnected() {
        return connectionState == CONNECTED;
    }

    public boolean isConnecting() {
        return connectionState == CONNECTING;
    }

    public boolean isDisconnected() {
        return connectionState == DISCONNECT;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    @Override
    public String toString() {
        return "BleDevice{" + bleName + ", " + bleAddress + ", state=" + connectionState + "}";
    }
}
