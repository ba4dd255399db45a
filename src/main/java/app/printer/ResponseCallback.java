/*
 * Handles the printer's reply to a device-name check during connect. A status-1 reply is decoded
 * as GB2312 text and checked with NativeUtil.test3. A pass marks the commander's connection as
 * connected; a fail reports failure and disconnects. A non-1 reply, or any exception, hands the
 * original request bytes back to AbstractDeviceConnection.retryCheckDevName, and a failed send
 * also fails and disconnects.
 */
package app.printer;

import app.print.PrintResult;
import com.galnotra.base.utils.NativeUtil;
import com.talranex.uitils.ByteUtils;
import app.callback.PrinterDevice;

public final class ResponseCallback extends PrinterDevice {
    public final AbstractDeviceConnection owner;
    public final byte[] data;
    /**
     * Must be a PrinterCommander for the success and failure paths and a DevCheckListener for the
     * retry path.
     */
    public final ConnectionTarget target;

    public ResponseCallback(AbstractDeviceConnection owner, byte[] data, ConnectionTarget target) {
        this.owner = owner;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void readCall(PrintResult result) {
        if (result.status == 1) {
            try {
                String deviceName = ByteUtils.bytesToGb2312String(result.data);
                PrinterDeviceHelper.getInstance();
                boolean valid = NativeUtil.test3(1, deviceName);
                // A failed check fails the connect attempt and then actively disconnects.
                if (valid) {
                    ((PrinterCommander) target).connection.onConnected();
                } else {
                    PrinterCommander commander = (PrinterCommander) target;
                    commander.connection.onConnectFailed("connect failed! Device name check failed.");
                    commander.connection.disconnect_SDK("校验设备名称失败，SDK主动断开连接. msg :".concat("connect failed! Device name check failed."));
                }
            } catch (Exception e) {
                // Decoding or validation errors are retried like an unsuccessful reply, using the
                // bytes originally sent.
                AbstractDeviceConnection.retryCheckDevName(owner, data, (DevCheckListener) target);
            }
        } else {
            AbstractDeviceConnection.retryCheckDevName(owner, data, (DevCheckListener) target);
        }
    }

    @Override
    public final void sendStatus(PrintResult result) {
        // Only a failed send is acted on here; a successful send needs no action in this method.
        if (result.status != 1) {
            PrinterCommander commander = (PrinterCommander) target;
            commander.connection.onConnectFailed("connect failed! Unable to interact with the printer.");
            commander.connection.disconnect_SDK("校验设备名称失败，SDK主动断开连接. msg :".concat("connect failed! Unable to interact with the printer."));
        }
    }

    @Override
    public final int timeOut() {
        return 500;
    }
}
