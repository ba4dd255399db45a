package blecallback;

import com.alsarel.blelibrary.ble.model.BleDevice;

/** 扫描：开始、每个广播、结束、失败 */
public abstract class BleScanListener<T extends BleDevice> {

    public abstract void onLeScan(T device, int rssi, byte[] scanRecord);

    public void onStart() {
    }

    public void onStop() {
    }

    public void onScanFailed(int errorCode) {
    }

    /** 扫描状态码（由使用者定义） */
    public void onScanStatus(int status) {
    }
}
