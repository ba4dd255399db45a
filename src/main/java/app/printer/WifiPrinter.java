/*
 * Connects to a printer over a TCP socket on port 9100 of deviceItem.address, with 5 s connect and
 * read timeouts, and exposes the socket streams as output and input. After connecting it either
 * sends a status query and checks the device name at once, or schedules connectMessage after 3 s.
 * On that message initMessage polls read() each second until it returns null and then checks the
 * device name. disconnect_SDK closes streams and socket before the parent teardown, and isConnect
 * needs Wi-Fi enabled as well as an open, connected socket.
 */
package app.printer;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Message;

import printer2.PrinterCommands;
import app.context.AppContextHolder;
import com.talranex.uitils.ByteUtils;
import sdkutils.DesCipher;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class WifiPrinter extends StreamConnection {
    public Socket socket;
    /**
     * Message code 103, used to defer and repeat the post-connect check in initMessage.
     */
    public final int connectMessage;

    public WifiPrinter() {
        connectMessage = 103;
    }

    /**
     * Concatenates three command arrays from nativeb; the middle one is built from the
     * connection's device name.
     */
    public final byte[] buildStatusQuery() {
        PrinterCommands printerCmd = (PrinterCommands) this.connection;
        byte[] cmd1 = nativeb("", DesCipher.decryptNative(""));
        byte[] cmd2 = nativeb("", this.connection.getDeviceName());
        printerCmd = (PrinterCommands) this.connection;
        byte[] cmd3 = nativeb("", DesCipher.decryptNative(""));
        return ByteUtils.concatArrays(ByteUtils.concatArrays(cmd1, cmd2), cmd3);
    }

    @Override
    public final void connect(boolean retry) {
        String msg;
        // A missing device or blank address fails before any socket is created.
        if (this.deviceItem == null || ByteUtils.isBlank(this.deviceItem.address)) {
            onConnectFailed("device info error!");
            return;
        }
        try {
            this.socket = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(this.deviceItem.address, 9100);
            this.socket.connect(socketAddress, 5000);
            this.socket.setSoTimeout(5000);
            this.output = this.socket.getOutputStream();
            this.input = this.socket.getInputStream();
            // If either stream is null, msg stays null and the generic "Socket connection failed"
            // text is reported.
            if (this.output == null || this.input == null) {
                msg = null;
            } else {
                // Requests a 50 MiB send buffer.
                this.socket.setSendBufferSize(50 * 1024 * 1024);
                // A null name, or one not containing the string, takes the immediate query path
                // with message 102; otherwise the check is deferred through connectMessage.
                if (this.deviceItem.name == null || !this.deviceItem.name.contains("")) {
                    sendWhat(102);
                    byte[] statusQuery = buildStatusQuery();
                    checkDevName(statusQuery);
                    return;
                } else {
                    this.handler.sendEmptyMessageDelayed(this.connectMessage, 3000);
                    return;
                }
            }
        } catch (Exception e) {
            // With retry set, the failure is not reported and message 103 is posted after 1500 ms.
            // Without it the connection is torn down and the exception message, or the generic
            // text if that is null, is reported.
            if (retry) {
                this.handler.sendEmptyMessageDelayed(103, 1500);
                return;
            } else {
                disconnect_SDK("PrinterWifi connect()连接失败，SDK主动调用disconnect_SDK()");
                msg = e.getMessage();
            }
        }
        if (msg == null) {
            msg = "Socket connection failed";
        }
        onConnectFailed(msg);
    }

    @Override
    public final void disconnect_SDK(String reason) {
        // Close errors are ignored and each field is nulled, so a second call skips the closes.
        if (this.output != null) {
            try {
                output.close();
            } catch (IOException e) {
            }
            this.output = null;
        }
        if (this.input != null) {
            try {
                input.close();
            } catch (IOException e) {
            }
            this.input = null;
        }
        if (this.socket != null) {
            if (!socket.isClosed()) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
            this.socket = null;
        }
        super.disconnect_SDK(reason);
    }

    @Override
    public final void initMessage(Message message) {
        if (message.what == connectMessage) {
            byte[] readStatus = read();
            // Only a null read proceeds to the name check; any other result repeats this check
            // after 1 s.
            if (readStatus == null) {
                sendWhat(102);
                checkDevName(connection.getDeviceName());
                return;
            }
            handler.sendEmptyMessageDelayed(connectMessage, 1000);
        }
    }

    @Override
    public final boolean isConnect() {
        boolean wifiEnabled = false;
        // Without ACCESS_WIFI_STATE permission, or if querying WifiManager throws, Wi-Fi counts as
        // off and false is returned.
        if (AppContextHolder.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                wifiEnabled = ((WifiManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
            } catch (Exception e) {
                wifiEnabled = false;
            }
        }
        if (!wifiEnabled) {
            return false;
        }
        if (this.output == null || this.input == null || this.socket == null || this.socket.isClosed() || !this.socket.isConnected()) {
            return false;
        }
        return true;
    }
}
