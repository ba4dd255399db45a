package blecallback;

import android.bluetooth.BluetoothGattCharacteristic;

import com.alsarel.blelibrary.ble.model.BleDevice;

/** 读特征的结果 */
public abstract class BleReadListener<T extends BleDevice> {

    public void onReadSuccess(T device, BluetoothGattCharacteristic characteristic) {
    }

    public void onReadFailed(T device, int failedCode) {
    }
}
