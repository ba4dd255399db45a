package blecallback;

import android.bluetooth.BluetoothGatt;

import com.alsarel.blelibrary.ble.model.BleDevice;

/** 连接过程：状态变化、发现服务、可用（onReady）、失败与取消 */
public abstract class BleConnectListener<T extends BleDevice> {

    public void onConnectionChanged(T device) {
    }

    public void onServicesDiscovered(T device, BluetoothGatt gatt) {
    }

    /** 服务与特征已找到，可以读写 */
    public void onReady(T device) {
    }

    /** errorCode 见 BleErrorCodes */
    public void onConnectFailed(T device, int errorCode) {
    }

    public void onConnectCancel(T device) {
    }
}
