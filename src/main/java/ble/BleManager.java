package ble;

import android.bluetooth.BluetoothGattCharacteristic;

import com.alsarel.blelibrary.ble.model.BleDevice;

import bleclient.BleClient;
import blecallback.BleWriteCallback;
import blecallback.BleWriteListener;

/** BLE 写入与释放的入口，交给 BleClient */
public class BleManager {

    private static final BleManager INSTANCE = new BleManager();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public boolean write(BleDevice device, byte[] data, final BleWriteCallback<BleDevice> callback) {
        return BleClient.<BleDevice>getInstance().write(device, data, new BleWriteListener<BleDevice>() {
            @Override
            public void onWriteSuccess(BleDevice bleDevice, BluetoothGattCharacteristic characteristic) {
                if (callback != null) callback.onWriteSuccess(bleDevice, characteristic);
            }
        });
    }

    /** 断开所有 BLE 连接并释放 */
    public void destroy() {
        BleClient.getInstance().released();
    }
}
