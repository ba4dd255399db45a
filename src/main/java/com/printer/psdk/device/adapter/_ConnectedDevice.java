package com.printer.psdk.device.adapter;

import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;

/** 已连接的设备：名称、连接状态、读写 */
public interface _ConnectedDevice {

    String deviceName();

    ConnectionState connectionState();

    void disconnect() throws IOException;

    void write(byte[] writeBytes) throws IOException;

    void write(byte[] writeBytes, boolean autoFlush) throws IOException;

    byte[] read(ReadOptions options) throws IOException;

    void flush();
}
