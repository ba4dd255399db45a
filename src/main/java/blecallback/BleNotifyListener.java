package blecallback;

import android.bluetooth.BluetoothGattCharacteristic;

import com.alsarel.blelibrary.ble.model.BleDevice;

/** 设备通知：开启成功与收到的数据 */
public abstract class BleNotifyListener<T extends BleDevice> {

    public abstract void onChanged(T device, BluetoothGattCharacteristic characteristic);

    public void onNotifySuccess(T device) {
    }
}
