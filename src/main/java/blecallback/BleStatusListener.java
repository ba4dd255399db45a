package blecallback;

/** 蓝牙开关 */
public interface BleStatusListener {
    void onBluetoothStatusChanged(boolean isOn);
}
