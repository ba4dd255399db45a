package app.ble;

import android.content.Context;

import bleclient.BleClient;

/** BLE 的初始化与释放；names 为可连接的打印机名称前缀 */
public class BleHelper {

    public static volatile boolean isBleInit;
    public static String[] bleNames = new String[0];

    public static synchronized void initBle(Context context, String[] names) {
        bleNames = names == null ? new String[0] : names;
        BleClient.getInstance().init(context);
        isBleInit = true;
    }

    public static synchronized void releaseBle() {
        BleClient.getInstance().released();
        isBleInit = false;
    }
}
