package blecallback;

import android.bluetooth.BluetoothGattCharacteristic;

import com.alsarel.blelibrary.ble.model.BleDevice;

/** 一次写入的结果 */
public abstract class BleWriteListener<T extends BleDevice> {

    public void onWriteSuccess(T device, BluetoothGattCharacteristic characteristic) {
    }

    public void onWriteFailed(T device, int status) {
    }
}
