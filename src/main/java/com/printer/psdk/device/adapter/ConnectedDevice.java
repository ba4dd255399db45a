package com.printer.psdk.device.adapter;

/**
 * 指令 SDK 写入和读取所用的设备，由蓝牙等连接实现
 */
public abstract class ConnectedDevice implements _ConnectedDevice {

    /** 默认没有待清除的缓存 */
    @Override
    public void flush() {
    }
}
