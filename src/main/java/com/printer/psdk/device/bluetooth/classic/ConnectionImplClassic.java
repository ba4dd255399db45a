package com.printer.psdk.device.bluetooth.classic;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;
import java.util.UUID;

/** 经典蓝牙（SPP）连接，读写经由 SocketConnection */
public class ConnectionImplClassic extends Connection {

    private final BluetoothDevice device;
    private final ConnectListener connectListener;
    private final ClassicBluetooth classicBluetooth;
    private SocketConnection socketConnection;
    private volatile int state = 0;
    private volatile boolean released;

    public ConnectionImplClassic(ClassicBluetooth classicBluetooth, BluetoothDevice device, ConnectListener connectListener) {
        this.classicBluetooth = classicBluetooth;
        this.device = device;
        this.connectListener = connectListener;
    }

    /** 修改连接状态并通知监听者 */
    public synchronized void changeState(int state) {
        this.state = state;
        if (connectListener != null) {
            connectListener.onConnectionStateChanged(device, state);
        }
    }

    @Override
    public boolean connect(UUID uuid) {
        if (released) {
            if (connectListener != null) {
                connectListener.onConnectFail("Already released.", null);
            }
            return false;
        }
        if (socketConnection != null) {
            socketConnection.close();
        }
        socketConnection = new SocketConnection(this, classicBluetooth, device, uuid, connectListener);
        boolean connected = socketConnection.connect();
        if (!connected && connectListener != null) {
            connectListener.onConnectFail(device, socketConnection, uuid == null ? SPP_UUID : uuid, this);
        }
        return connected;
    }

    @Override
    public ConnectionState connectionState() {
        return state == 4 ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    @SuppressLint("MissingPermission")
    public String deviceName() {
        return device == null ? null : device.getName();
    }

    @Override
    public void disconnect() {
        if (socketConnection != null) {
            socketConnection.close();
        }
        if (state != 0) {
            changeState(0);
        }
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        changeState(state);
    }

    @Override
    public boolean isConnected() {
        return state == 4 && socketConnection != null && socketConnection.isConnected();
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        if (!released) {
            disconnect();
            released = true;
            changeState(5);
        }
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException {
        return socketConnection == null ? null : socketConnection.read(options.getTimeout());
    }

    @Override
    public void write(byte[] data) throws IOException {
        if (socketConnection == null) {
            throw new IOException("Not connected");
        }
        socketConnection.write(data);
    }

    @Override
    public void write(byte[] data, boolean autoFlush) throws IOException {
        if (socketConnection == null) {
            throw new IOException("Not connected");
        }
        socketConnection.write(data, autoFlush);
    }
}
