package blecallback;

import android.bluetooth.BluetoothGattCharacteristic;

import com.alsarel.blelibrary.ble.model.BleDevice;

/** 写入成功 */
public abstract class BleWriteCallback<T extends BleDevice> {
    public abstract void onWriteSuccess(T device, BluetoothGattCharacteristic characteristic);
}
