/*
 * Wraps another ConnectedDevice and passes connection state, device name, reads and both write
 * forms straight through to it. A subclass therefore overrides only the calls it wants to change.
 * The wrapped instance is fixed at construction, and every forwarded call reaches that same
 * object. Members not forwarded here, such as disconnect and flush, are left to subclasses.
 */
package com.printer.psdk.device.adapter.impl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;

/**
 * 基于另一个 ConnectedDevice 扩展
 */
public abstract class BasedOtherConnectedDevice extends ConnectedDevice {

    private final ConnectedDevice connectedDevice;

    public BasedOtherConnectedDevice(ConnectedDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
    }

    @Override
    public ConnectionState connectionState() {
        return connectedDevice.connectionState();
    }

    @Override
    public String deviceName() {
        return connectedDevice.deviceName();
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException {
        return connectedDevice.read(options);
    }

    @Override
    public void write(byte[] writeBytes) throws IOException {
        connectedDevice.write(writeBytes);
    }

    @Override
    public void write(byte[] writeBytes, boolean autocutEnable) throws IOException {
        connectedDevice.write(writeBytes, autocutEnable);
    }
}
