package com.printer.psdk.device.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

import com.printer.psdk.device.adapter.ConnectedDevice;

import java.util.UUID;

/**
 * 一台蓝牙设备的连接。state: 0 断开, 1 连接中, 2 配对中, 3 已配对, 4 已连接, 5 已释放
 */
public abstract class Connection extends ConnectedDevice {

    /** 串口（SPP）服务的标准 UUID */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** 建立连接（阻塞）；uuid 为空时用 SPP_UUID */
    public abstract boolean connect(UUID uuid);

    /** 断开连接（不抛出异常） */
    @Override
    public abstract void disconnect();

    public abstract BluetoothDevice getDevice();

    public abstract int getState();

    public abstract void setState(int state);

    public abstract boolean isConnected();

    public abstract boolean isReleased();

    /** 断开并释放，之后不能再连接 */
    public abstract void release();
}
