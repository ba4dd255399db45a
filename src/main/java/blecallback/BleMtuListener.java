package blecallback;

import com.alsarel.blelibrary.ble.model.BleDevice;

/** MTU 修改结果 */
public abstract class BleMtuListener<T extends BleDevice> {

    public void onMtuChanged(BleDevice device, int mtu, int status) {
    }
}
