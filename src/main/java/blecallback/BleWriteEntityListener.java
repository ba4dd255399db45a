package blecallback;

import com.alsarel.blelibrary.ble.model.BleDevice;

/** 分包写入大块数据：进度（0–1）、完成、失败、取消 */
public abstract class BleWriteEntityListener<T extends BleDevice> {

    public abstract void onWriteSuccess();

    public abstract void onWriteFailed();

    public void onWriteProgress(double progress) {
    }

    public void onWriteCancel() {
    }
}
