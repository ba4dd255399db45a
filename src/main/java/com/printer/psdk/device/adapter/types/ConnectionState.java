package com.printer.psdk.device.adapter.types;

/** 设备连接状态 */
public enum ConnectionState {
    CONNECTED,
    DISCONNECTED
}
