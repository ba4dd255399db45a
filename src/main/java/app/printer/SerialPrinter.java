package app.printer;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/** 经典蓝牙串口（SPP）打印机连接 */
public final class SerialPrinter extends StreamConnection {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BluetoothSocket socket;

    @Override
    @SuppressLint("MissingPermission")
    public final void connect(boolean retry) {
        if (this.deviceItem == null || this.deviceItem.blueDevice == null) {
            onConnectFailed("device info error!");
            return;
        }
        try {
            this.socket = this.deviceItem.blueDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            this.socket.connect();
            this.output = this.socket.getOutputStream();
            this.input = this.socket.getInputStream();
            sendWhat(102);
            checkDevName(connection.getDeviceName());
        } catch (IOException | SecurityException e) {
            disconnect_SDK("SerialPrinter connect() failed");
            onConnectFailed(e.getMessage() == null ? "Socket connection failed" : e.getMessage());
        }
    }

    @Override
    public final void disconnect_SDK(String reason) {
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException ignored) {
        }
        this.socket = null;
        this.output = null;
        this.input = null;
        super.disconnect_SDK(reason);
    }

    @Override
    public final boolean isConnect() {
        return this.socket != null && this.socket.isConnected() && this.output != null && this.input != null;
    }
}
