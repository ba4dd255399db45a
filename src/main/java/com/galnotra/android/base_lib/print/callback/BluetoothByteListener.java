/*
 * Single-method callback that hands over a received raw byte array.
 */
package com.galnotra.android.base_lib.print.callback;

public interface BluetoothByteListener {
    void onData(byte[] data);
}
