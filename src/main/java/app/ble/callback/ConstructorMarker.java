package app.ble.callback;

import android.bluetooth.BluetoothDevice;

/** 扫描器的回调：开始、每个广播、结束 */
public abstract class ConstructorMarker {

    public abstract void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    public void onStart() {
    }

    public void onStop() {
    }
}
