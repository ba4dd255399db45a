package bluetooth.callback;

import com.galnotra.android.base_lib.bean.BluetoothModel;

/** 打印机连接结果：成功、失败、断开（byMySelf 为主动断开） */
public interface ConnectResultCallback {

    void success(BluetoothModel bluetoothModel);

    void fail(BluetoothModel bluetoothModel);

    void close(BluetoothModel bluetoothModel, boolean byMySelf);
}
