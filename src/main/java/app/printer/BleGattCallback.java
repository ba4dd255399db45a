/*
 * Relays Android GATT callbacks to a BleConnection. A successful connection requests a 185-byte
 * MTU, the MTU callback starts service discovery, and successful discovery passes the GATT to
 * onSD. Failed discovery or a disconnect tears the link down through disconnect_SDK. Notifications
 * and successful reads push raw characteristic bytes into receiveData, while write completions
 * settle the connection's currentCommand and call sendWhat_write once it is cleared.
 */
package app.printer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import app.print.PrintJob;

public final class BleGattCallback extends BluetoothGattCallback {
    /**
     * Connection that receives every event; its currentCommand field is read and cleared by the
     * write callback.
     */
    public final BleConnection printer;

    public BleGattCallback(BleConnection printer) {
        this.printer = printer;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        this.printer.receiveData(characteristic.getValue());
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Failed reads are dropped without notifying the connection.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            this.printer.receiveData(characteristic.getValue());
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        BleConnection printer = this.printer;
        PrintJob printJob = printer.currentCommand;
        // A write completing with no current job goes straight to the superclass.
        if (printJob != null) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                printer.sendCall(printJob, 1, "");
                PrintJob printJob2 = this.printer.currentCommand;
                // The job stays current while hasCall is set or it carries a callback, so a later
                // reply can still reach it; otherwise the slot is cleared.
                if (printJob2.hasCall || printJob2.callback != null) {
                    printer = this.printer;
                } else {
                    printer = this.printer;
                    printer.currentCommand = null;
                }
            } else {
                // A failed write reports status -1 to the job and drops it in every case.
                printer.sendCall(printJob, -1, "");
                printer = this.printer;
                printer.currentCommand = null;
            }
            // sendWhat_write is called only after the job slot has been cleared.
            if (printer.currentCommand == null) {
                this.printer.sendWhat_write();
            }
        }
        super.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Service discovery is not started here; it waits for onMtuChanged, so the MTU is
            // settled first.
            gatt.requestMtu(185);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            this.printer.disconnect_SDK("BLE 连接异常，onConnectionStateChange newState == BluetoothProfile.STATE_DISCONNECTED，SDK主动调用disconnect_SDK()");
        }
    }

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        gatt.discoverServices();
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            // The failure is reported to the connection before the link is torn down.
            this.printer.onConnectFailed("Connet Failed! status = " + status);
            this.printer.disconnect_SDK("BLE 连接异常，onServicesDiscovered status != BluetoothGatt.GATT_SUCCESS，SDK主动调用disconnect_SDK()");
            return;
        }
        this.printer.onSD(gatt);
    }
}
