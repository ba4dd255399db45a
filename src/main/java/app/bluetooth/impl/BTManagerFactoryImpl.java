/*
 * Factory used in BLE mode; each call returns a new PrinterBluetoothAdapter.
 */
package app.bluetooth.impl;

import app.bluetooth.BTManager;
import app.bluetooth.BTManagerFactory;

public class BTManagerFactoryImpl implements BTManagerFactory {
    @Override
    public BTManager createBTManager() {
        return new PrinterBluetoothAdapter();
    }
}
