package app.printer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

import app.context.AppContextHolder;
import printer.sdk.AbstractPrinter;

/** USB 打印机：一个连接；USB 服务开启时，设备拔出即断开 */
public abstract class UsbPrinterBase {

    private UsbPrinterConnection printer;
    private boolean serverStarted;

    private final BroadcastReceiver detachReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction()) && printer != null && printer.isConnect()) {
                printer.disconnect_SDK("USB device detached");
            }
        }
    };

    public AbstractPrinter getPrinter() {
        if (printer == null) {
            printer = new UsbPrinterConnection();
        }
        return printer;
    }

    public void startUSBServer() {
        if (!serverStarted) {
            AppContextHolder.getContext().registerReceiver(detachReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
            serverStarted = true;
        }
    }

    public void stopUSBServer() {
        if (serverStarted) {
            AppContextHolder.getContext().unregisterReceiver(detachReceiver);
            serverStarted = false;
        }
    }
}
