/*
 * Supplies the BTManager that callers use, building a new DualBluetoothManager on every call.
 */
package app.bluetooth.impl;

import app.bluetooth.BTManager;
import app.bluetooth.BTManagerFactory;

/**
 * 创建 {@link BTManager} 的工厂实现
 */
public class BluetoothManagerFactory implements BTManagerFactory {
    @Override
    public BTManager createBTManager() {
        return new DualBluetoothManager(); // 双蓝牙管理类形式
    }
}
