/*
 * Empty final class with no fields or methods; it holds no behavior.
 */
package com.printer.psdk.device.bluetooth;

public final class BluetoothMarker {
}
